/*
 * Connects FriendActivity to its contact_layout view. The one-argument constructor searches from
 * the window's decor view, and unbind clears the field, throwing if called a second time.
 */
package com.brarolix.meisi.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;

public class FriendActivity_ViewBinding implements Unbinder {
  private FriendActivity target;

  @UiThread
  public FriendActivity_ViewBinding(FriendActivity target) {
    // Uses the whole window's view tree as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendActivity_ViewBinding(FriendActivity target, View source) {
    this.target = target;

    // Throws if contact_layout is missing or is not a ContactLayout.
    target.contactLayout = Utils.findRequiredViewAsType(source, R.id.contact_layout, "field 'contactLayout'", ContactLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendActivity target = this.target;
    // The target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactLayout = null;
  }
}
