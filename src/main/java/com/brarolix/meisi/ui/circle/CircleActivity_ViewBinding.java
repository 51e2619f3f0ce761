/*
 * Connects a CircleActivity to views in its layout, using ButterKnife's runtime helpers. The
 * constructor looks up each view by id and stores it in the matching activity field. Most
 * clickable views get a listener that forwards to the activity's single onViewClicked method. The
 * binder keeps the clickable views so that unbind can remove their listeners later. unbind also
 * nulls every assigned activity field, and a second call to it is rejected.
 */
package com.brarolix.meisi.ui.circle;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;
import com.brarolix.meisi.view.button.ShineButton;

public class CircleActivity_ViewBinding implements Unbinder {
  /**
   * This is non-null from construction until unbind. unbind then sets it to null and reads that
   * null as the marker for "already unbound".
   */
  private CircleActivity target;

  /**
   * These fields hold the views kept only so unbind can detach their click listeners. There are
   * fourteen, one for each click binding below. They include go_buy_tv and go_open_tv, which have
   * no field on the activity.
   */
  private View userHeaderImgView;
  private View userNameTvView;
  private View contentHintTvView;
  private View shareTvView;
  private View commonTvView;
  private View dianzanTvView;
  private View settingTvView;
  private View getFriendTvView;
  private View talkTvView;
  private View backImgView;
  private View shineBtnView;
  private View freeOpenTvView;
  private View goBuyTvView;
  private View goOpenTvView;

  /**
   * This constructor searches the window's decor view, so every id below must already be in the
   * activity's hierarchy. If the layout is not yet set, the first required lookup throws.
   */
  public CircleActivity_ViewBinding(CircleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView or findRequiredViewAsType call throws IllegalStateException when the id
   * is missing from source, and it quotes the description string in the message. castView throws
   * when the found view is not the expected class. A layout edit that drops or retypes one of
   * these ids therefore fails at bind time, not later as a null dereference.
   */
  public CircleActivity_ViewBinding(final CircleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_header_img, "field 'userHeaderImg' and method 'onViewClicked'");
    target.userHeaderImg = Utils.castView(view, R.id.user_header_img, "field 'userHeaderImg'", ImageView.class);
    userHeaderImgView = view;
    // Every clickable view sends its clicks to the same onViewClicked, so that method must tell
    // the views apart by clickedView's id. DebouncingOnClickListener drops a click that follows
    // another too quickly, so a double tap does not start the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv' and method 'onViewClicked'");
    target.userNameTv = Utils.castView(view, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    userNameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These are display-only views. They are assigned to the activity, but they get no listener
    // and no kept view field, so unbind only has to null them on the target.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.content_hint_tv, "field 'contentHintTv' and method 'onViewClicked'");
    target.contentHintTv = Utils.castView(view, R.id.content_hint_tv, "field 'contentHintTv'", TextView.class);
    contentHintTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_tv, "field 'shareTv' and method 'onViewClicked'");
    target.shareTv = Utils.castView(view, R.id.share_tv, "field 'shareTv'", TextView.class);
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_tv, "field 'commonTv' and method 'onViewClicked'");
    target.commonTv = Utils.castView(view, R.id.common_tv, "field 'commonTv'", TextView.class);
    commonTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.dianzan_tv, "field 'dianzanTv' and method 'onViewClicked'");
    target.dianzanTv = Utils.castView(view, R.id.dianzan_tv, "field 'dianzanTv'", TextView.class);
    dianzanTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_tv, "field 'settingTv' and method 'onViewClicked'");
    target.settingTv = Utils.castView(view, R.id.setting_tv, "field 'settingTv'", TextView.class);
    settingTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The three constraint Groups are only assigned; they get no click handling. If the layout
    // declares any other class at these ids, findRequiredViewAsType throws.
    target.noFriendFreeGroup = Utils.findRequiredViewAsType(source, R.id.no_friend_free_group, "field 'noFriendFreeGroup'", Group.class);
    target.noFriendGroup = Utils.findRequiredViewAsType(source, R.id.no_friend_group, "field 'noFriendGroup'", Group.class);
    target.friendGroup = Utils.findRequiredViewAsType(source, R.id.friend_group, "field 'friendGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.get_friend_tv, "field 'getFriendTv' and method 'onViewClicked'");
    target.getFriendTv = Utils.castView(view, R.id.get_friend_tv, "field 'getFriendTv'", TextView.class);
    getFriendTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.talk_tv, "field 'talkTv' and method 'onViewClicked'");
    target.talkTv = Utils.castView(view, R.id.talk_tv, "field 'talkTv'", TextView.class);
    talkTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.bottomHintTv = Utils.findRequiredViewAsType(source, R.id.bottom_hint_tv, "field 'bottomHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shine_btn, "field 'shineBtn' and method 'onViewClicked'");
    // The layout must use the custom ShineButton class at shine_btn. A plain view there makes
    // castView throw before any later binding runs.
    target.shineBtn = Utils.castView(view, R.id.shine_btn, "field 'shineBtn'", ShineButton.class);
    shineBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.free_open_tv, "field 'freeOpenTv' and method 'onViewClicked'");
    target.freeOpenTv = Utils.castView(view, R.id.free_open_tv, "field 'freeOpenTv'", TextView.class);
    freeOpenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This is a click-only binding. The activity has no field for go_buy_tv, so the description
    // names only the method, and unbind has nothing to clear on the target for it.
    view = Utils.findRequiredView(source, R.id.go_buy_tv, "method 'onViewClicked'");
    goBuyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This works like go_buy_tv: only the view reference is kept, so its listener can be removed
    // during unbind.
    view = Utils.findRequiredView(source, R.id.go_open_tv, "method 'onViewClicked'");
    goOpenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CircleActivity target = this.target;
    // target is cleared before any other work. A second call then fails here with a clear message,
    // instead of hitting a NullPointerException on the view fields that the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This nulls each activity field that the constructor assigned, eighteen in all, so the
    // activity no longer refers to views of the old layout. go_buy_tv and go_open_tv are left out
    // because they never had an activity field.
    target.userHeaderImg = null;
    target.userNameTv = null;
    target.titleTv = null;
    target.dataRv = null;
    target.contentHintTv = null;
    target.shareTv = null;
    target.commonTv = null;
    target.dianzanTv = null;
    target.settingTv = null;
    target.noFriendFreeGroup = null;
    target.noFriendGroup = null;
    target.friendGroup = null;
    target.getFriendTv = null;
    target.talkTv = null;
    target.bottomHintTv = null;
    target.backImg = null;
    target.shineBtn = null;
    target.freeOpenTv = null;

    // Each listener is removed before its view reference is dropped. The anonymous listeners
    // capture target, so a view that outlives the activity would otherwise keep the activity
    // reachable and could still call onViewClicked after unbinding.
    userHeaderImgView.setOnClickListener(null);
    userHeaderImgView = null;
    userNameTvView.setOnClickListener(null);
    userNameTvView = null;
    contentHintTvView.setOnClickListener(null);
    contentHintTvView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    commonTvView.setOnClickListener(null);
    commonTvView = null;
    dianzanTvView.setOnClickListener(null);
    dianzanTvView = null;
    settingTvView.setOnClickListener(null);
    settingTvView = null;
    getFriendTvView.setOnClickListener(null);
    getFriendTvView = null;
    talkTvView.setOnClickListener(null);
    talkTvView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    shineBtnView.setOnClickListener(null);
    shineBtnView = null;
    freeOpenTvView.setOnClickListener(null);
    freeOpenTvView = null;
    // The last two click-only views are detached in the same way. After this line every field of
    // the binder is null, and no view still holds a listener that calls back into the activity.
    goBuyTvView.setOnClickListener(null);
    goBuyTvView = null;
    goOpenTvView.setOnClickListener(null);
    goOpenTvView = null;
  }
}
