// Stand-in for TUIKit 4.x modules.chat.layout.input.InputLayout: the chat input bar (layout tuikit_chat_input:
// text field chat_message_input, more_btn, send_btn, and the "more" panel more_groups that holds the added actions).
// Send hands a text message to the chat's message handler. The in-process IM carries text and custom messages
// only, so there is no picture, voice or file action.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText input;
    private final LinearLayout moreGroups;
    private MessageHandler messageHandler;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tuikit_chat_input, this);
        input = findViewById(R.id.chat_message_input);
        moreGroups = findViewById(R.id.more_groups);
        findViewById(R.id.more_btn).setOnClickListener(v ->
                moreGroups.setVisibility(moreGroups.getVisibility() == VISIBLE ? GONE : VISIBLE));
        findViewById(R.id.send_btn).setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text) && messageHandler != null) {
                messageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
                input.setText("");
            }
        });
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /**
     * There is no file action here to disable.
     */
    public void disableSendFileAction(boolean disable) {
    }

    public void addAction(InputMoreActionUnit action) {
        LinearLayout unit = new LinearLayout(getContext());
        unit.setOrientation(VERTICAL);
        unit.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        unit.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(action.getIconResId());
        TextView title = new TextView(getContext());
        title.setText(action.getTitleId());
        unit.addView(icon);
        unit.addView(title);
        unit.setOnClickListener(action.getOnClickListener());
        moreGroups.addView(unit);
    }
}
