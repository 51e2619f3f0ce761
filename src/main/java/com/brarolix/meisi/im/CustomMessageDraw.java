/*
 * Renders chat messages whose JSON payload marks them as type "100" as a tappable card inside the
 * chat, and leaves every other custom message undrawn. onDraw decodes the message's first element
 * into a CustomMessage, inflates the card layout through the held activity, and sends a tap to
 * CircleActivity with the parsed id.
 */
package com.brarolix.meisi.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.bean.CustomMessage;
import com.brarolix.meisi.ui.circle.CircleActivity;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Draws the app's custom chat messages. Type "100" is an invitation to buy the sender's wine: its userId holds
 * the letter's (feed's) id, and a tap on the card opens that letter.
 */
public class CustomMessageDraw implements IOnCustomMessageDrawListener {
    /**
     * The activity supplies the LayoutInflater and the intent helper used on tap, and this
     * listener holds it for as long as the listener lives.
     */
    private BaseActivity mActivity;

    public CustomMessageDraw(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo info) {
        // Only element 0 is read, cast to TIMCustomElem. Its bytes become text through the
        // platform default charset before Gson parses them.
        TIMCustomElem elem = (TIMCustomElem) info.getTIMMessage().getElement(0);
        final CustomMessage customMessage = new Gson().fromJson(new String(elem.getData()), CustomMessage.class);
        // Gson returns null for empty data, so an empty payload or any type other than "100"
        // returns here and adds no content view.
        if (customMessage == null || !"100".equals(customMessage.getType())) {
            return;
        }
        // The view is inflated with a null root and attachToRoot false;
        // parent.addMessageContentView attaches it below.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_custom_message, null, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Integer.parseInt turns the userId string into the feedId extra; for example,
                // userId "42" opens CircleActivity with feedId 42.
                bundle.putInt("feedId", Integer.parseInt(customMessage.getUserId()));
                mActivity.intent(CircleActivity.class, bundle);
            }
        });
        parent.addMessageContentView(view);
    }
}
