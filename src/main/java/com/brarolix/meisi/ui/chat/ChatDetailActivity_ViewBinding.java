/*
 * Binds ChatDetailActivity's chatLayout and ourStoryTv fields to their views and later clears
 * them. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * looks up each id in the source view and casts the view to the field's type. unbind nulls both
 * fields and throws IllegalStateException on a second call, since the first call clears target.
 */
package com.brarolix.meisi.ui.chat;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarolix.common.widget.DKDragView;
import com.brarolix.meisi.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

public class ChatDetailActivity_ViewBinding implements Unbinder {
    private ChatDetailActivity target;

    public ChatDetailActivity_ViewBinding(ChatDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChatDetailActivity_ViewBinding(ChatDetailActivity target, View source) {
        this.target = target;

        target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'chatLayout'", ChatLayout.class);
        target.ourStoryTv = Utils.findRequiredViewAsType(source, R.id.our_story_tv, "field 'ourStoryTv'", DKDragView.class);
    }

    @Override
    public void unbind() {
        ChatDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chatLayout = null;
        target.ourStoryTv = null;
    }
}
