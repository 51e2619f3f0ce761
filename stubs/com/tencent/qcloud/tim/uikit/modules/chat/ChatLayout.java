// Stand-in for TUIKit 4.x modules.chat.ChatLayout: a one-to-one chat screen (layout tuikit_chat_layout: title bar
// chat_title_bar, message list chat_message_layout, input bar chat_input_layout) over the in-process ImServer.
// setChatInfo opens the conversation of the logged-in user with the ChatInfo's id: it shows its messages, follows
// every change until exitChat, and marks the conversation read while open. sendMessage sends to that peer; the
// message then shows here and in the conversation lists. Not logged in, nothing shows and nothing is sent.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends LinearLayout {

    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;
    private final ImServer.Listener listener = () -> post(this::loadMessages);

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tuikit_chat_layout, this);
        titleBar = findViewById(R.id.chat_title_bar);
        messageLayout = findViewById(R.id.chat_message_layout);
        inputLayout = findViewById(R.id.chat_input_layout);
    }

    public void initDefault() {
        titleBar.setOnLeftClickListener(v -> ((Activity) getContext()).finish());
        // Unlike TUIKit's initDefault, this one sets no long-click listener on the message list,
        // so the item pop menu shows only if the app wires onMessageLongClick to showItemPopMenu
        // itself.
        inputLayout.setMessageHandler(msg -> sendMessage(msg, false));
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        titleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        ImServer.addListener(listener);
        loadMessages();
    }

    private void loadMessages() {
        String self = TIMManager.getInstance().getLoginUser();
        List<MessageInfo> infos = new ArrayList<>();
        if (self != null) {
            for (TIMMessage msg : ImServer.getMessages(self, chatInfo.getId())) {
                infos.add(MessageInfoUtil.TIMMessage2MessageInfo(msg));
            }
            ImServer.markRead(self, chatInfo.getId());
        }
        messageLayout.setDataSource(infos);
    }

    /**
     * retry is ignored in this stub, so every call sends anew; in TUIKit a retry resends a failed
     * message instead of adding it again.
     */
    public void sendMessage(MessageInfo msg, boolean retry) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self != null) {
            ImServer.send(self, chatInfo.getId(), msg.getTIMMessage());
        }
    }

    public void exitChat() {
        ImServer.removeListener(listener);
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }
}
