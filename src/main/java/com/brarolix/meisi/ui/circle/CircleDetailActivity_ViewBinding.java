/*
 * Connects CircleDetailActivity's view fields to the views of its window and forwards taps on them
 * to onViewClicked, then undoes all of it in unbind. The constructor looks up each id in the
 * source view, casts it where a field exists, stores the View and attaches a debouncing listener.
 * A missing or wrongly typed view fails at once with an IllegalStateException whose message quotes
 * the description string. unbind runs only once: it clears the target, nulls every bound field and
 * removes every listener.
 */
package com.brarolix.meisi.ui.circle;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Binds CircleDetailActivity's @BindView fields and routes its ten @OnClick views to
 * onViewClicked. look_detail_tv, agin_buy_tv, send_recommend_tv and chat_btn have no field, so only
 * their Views are kept here to clear their listeners in unbind.
 */
public class CircleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null and uses that as its sign that
   * the bindings are already cleared.
   */
  private CircleDetailActivity target;

  /**
   * Each View field keeps a clickable view so that unbind can remove its listener later.
   */
  private View viewTalkBtn;

  private View viewHeadIm;

  private View viewUserNameTv;

  private View viewCommonTv;

  private View viewDianzanTv;

  private View viewShoppingCarIm;

  private View viewLookDetailTv;

  private View viewAginBuyTv;

  private View viewSendRecommendTv;

  private View viewChatBtn;

  @UiThread
  public CircleDetailActivity_ViewBinding(CircleDetailActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, and the message quotes "field 'recommendCon'".
    target.recommendCon = Utils.findRequiredViewAsType(source, R.id.recommend_con, "field 'recommendCon'", ConstraintLayout.class);
    // talk_btn is both a field and a click source, so it is found once, cast to QMUIRoundButton,
    // kept for unbind and then given its listener.
    view = Utils.findRequiredView(source, R.id.talk_btn, "field 'talkBtn' and method 'onViewClicked'");
    target.talkBtn = Utils.castView(view, R.id.talk_btn, "field 'talkBtn'", QMUIRoundButton.class);
    viewTalkBtn = view;
    // All DebouncingOnClickListener instances share one enabled flag, which is turned back on by a
    // post to the main thread. A second tap on any bound view before that post runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onViewClicked with the tapped view, so the activity tells
        // the views apart by their id.
        target.onViewClicked(p0);
      }
    });
    target.bottomCon = Utils.findRequiredViewAsType(source, R.id.bottom_con, "field 'bottomCon'", ConstraintLayout.class);
    target.noBuyCon = Utils.findRequiredViewAsType(source, R.id.no_buy_con, "field 'noBuyCon'", ConstraintLayout.class);
    target.circleDetailCon = Utils.findRequiredViewAsType(source, R.id.circle_detail_con, "field 'circleDetailCon'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.head_im, "field 'headIm' and method 'onViewClicked'");
    target.headIm = Utils.castView(view, R.id.head_im, "field 'headIm'", ImageView.class);
    viewHeadIm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv' and method 'onViewClicked'");
    target.userNameTv = Utils.castView(view, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    viewUserNameTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.circleContentTv = Utils.findRequiredViewAsType(source, R.id.circle_content_tv, "field 'circleContentTv'", TextView.class);
    target.imgsLin = Utils.findRequiredViewAsType(source, R.id.imgs_lin, "field 'imgsLin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.common_tv, "field 'commonTv' and method 'onViewClicked'");
    target.commonTv = Utils.castView(view, R.id.common_tv, "field 'commonTv'", TextView.class);
    viewCommonTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dianzan_tv, "field 'dianzanTv' and method 'onViewClicked'");
    target.dianzanTv = Utils.castView(view, R.id.dianzan_tv, "field 'dianzanTv'", TextView.class);
    viewDianzanTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.settingTv = Utils.findRequiredViewAsType(source, R.id.setting_tv, "field 'settingTv'", TextView.class);
    // The field goneGroup is bound to the id group, as a ConstraintLayout Group.
    target.goneGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'goneGroup'", Group.class);
    // The field shoppingCarIm is bound to the id shopping_car_tv and cast to TextView, so that
    // view in the layout must be a TextView.
    view = Utils.findRequiredView(source, R.id.shopping_car_tv, "field 'shoppingCarIm' and method 'onViewClicked'");
    target.shoppingCarIm = Utils.castView(view, R.id.shopping_car_tv, "field 'shoppingCarIm'", TextView.class);
    viewShoppingCarIm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recommendEdit = Utils.findRequiredViewAsType(source, R.id.recommend_edit, "field 'recommendEdit'", EditText.class);
    // The description names only the method, so if look_detail_tv is missing, the error mentions
    // onViewClicked rather than a field.
    view = Utils.findRequiredView(source, R.id.look_detail_tv, "method 'onViewClicked'");
    viewLookDetailTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agin_buy_tv, "method 'onViewClicked'");
    viewAginBuyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_recommend_tv, "method 'onViewClicked'");
    viewSendRecommendTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // chat_btn is the last click source bound; like the three before it, it is reached later only
    // through viewChatBtn.
    view = Utils.findRequiredView(source, R.id.chat_btn, "method 'onViewClicked'");
    viewChatBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CircleDetailActivity target = this.target;
    // A second unbind throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so the check above fails on every later call.
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity object lives
    // on after its window.
    target.recommendCon = null;
    target.talkBtn = null;
    target.bottomCon = null;
    target.noBuyCon = null;
    target.circleDetailCon = null;
    target.headIm = null;
    target.userNameTv = null;
    target.titleTv = null;
    target.circleContentTv = null;
    target.imgsLin = null;
    target.commonTv = null;
    target.dianzanTv = null;
    target.settingTv = null;
    target.goneGroup = null;
    target.shoppingCarIm = null;
    target.recommendEdit = null;

    // Each listener captures the activity as target, so removing them stops the views from keeping
    // the activity reachable.
    viewTalkBtn.setOnClickListener(null);
    viewTalkBtn = null;
    viewHeadIm.setOnClickListener(null);
    viewHeadIm = null;
    viewUserNameTv.setOnClickListener(null);
    viewUserNameTv = null;
    viewCommonTv.setOnClickListener(null);
    viewCommonTv = null;
    viewDianzanTv.setOnClickListener(null);
    viewDianzanTv = null;
    viewShoppingCarIm.setOnClickListener(null);
    viewShoppingCarIm = null;
    viewLookDetailTv.setOnClickListener(null);
    viewLookDetailTv = null;
    viewAginBuyTv.setOnClickListener(null);
    viewAginBuyTv = null;
    viewSendRecommendTv.setOnClickListener(null);
    viewSendRecommendTv = null;
    viewChatBtn.setOnClickListener(null);
    viewChatBtn = null;
  }
}
