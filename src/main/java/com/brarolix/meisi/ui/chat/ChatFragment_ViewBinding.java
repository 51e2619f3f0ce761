/*
 * Connects ChatFragment to its inflated views: it fills conversationLayout and attaches a
 * debounced click on friend_tv that calls onViewClicked. unbind undoes both, and it can run only
 * once because the target is cleared first.
 */
package com.brarolix.meisi.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View friendTv;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view has the wrong type; the quoted text
    // names the field in that error.
    target.conversationLayout = Utils.findRequiredViewAsType(source, R.id.conversation_layout, "field 'conversationLayout'", ConversationLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.friend_tv, "method 'onViewClicked'");
    friendTv = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so
    // rapid taps open FriendActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conversationLayout = null;

    friendTv.setOnClickListener(null);
    friendTv = null;
  }
}
