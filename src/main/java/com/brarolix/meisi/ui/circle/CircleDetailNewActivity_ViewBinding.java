/*
 * Finds twenty-three views in the activity's window, stores them in the activity's fields, and
 * hooks ten of them to onViewClicked through debouncing listeners. Each clickable view is also
 * kept in a private field here, so unbind can remove its listener after the activity's fields are
 * nulled. The constructor stops with an IllegalStateException at the first id that is missing or
 * of the wrong type, and the bindings made before it stay in place.
 */
package com.brarolix.meisi.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;
import com.brarolix.meisi.view.button.ShineButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds CircleDetailNewActivity's view fields, which carry no annotations, and routes the clicks of the ids in
 * its onViewClicked switch to that method; unbind reverses every step.
 */
public class CircleDetailNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null here marks the bindings as already cleared.
   */
  private CircleDetailNewActivity target;

  /**
   * The ten click sources are kept for unbind. sendRecommendTv1View is the only one with no
   * matching activity field.
   */
  private View backImgView;
  private View jubaoImgView;
  private View headerImgView;
  private View userNameTvView;
  private View talkImgView;
  private View lookMailConView;
  private View shineBtnView;
  private View shareTvView;
  private View recommendHintConView;
  private View sendRecommendTv1View;

  @UiThread
  public CircleDetailNewActivity_ViewBinding(CircleDetailNewActivity target) {
    // The decor view is the lookup root, so views anywhere in the window's content can be bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDetailNewActivity_ViewBinding(final CircleDetailNewActivity target, View source) {
    this.target = target;

    View view;
    // back_img is both a field and a click source: it is found once, cast to ImageView, kept in
    // backImgView and then given its listener.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jubao_img, "field 'jubaoImg' and method 'onViewClicked'");
    // jubaoImg is cast to TextView, so the view with the id jubao_img must be a TextView or a
    // subclass of it.
    target.jubaoImg = Utils.castView(view, R.id.jubao_img, "field 'jubaoImg'", TextView.class);
    jubaoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_img, "field 'headerImg' and method 'onViewClicked'");
    target.headerImg = Utils.castView(view, R.id.header_img, "field 'headerImg'", ImageView.class);
    headerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv' and method 'onViewClicked'");
    target.userNameTv = Utils.castView(view, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    userNameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.talk_img, "field 'talkImg' and method 'onViewClicked'");
    target.talkImg = Utils.castView(view, R.id.talk_img, "field 'talkImg'", ImageView.class);
    talkImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mailImg = Utils.findRequiredViewAsType(source, R.id.mail_img, "field 'mailImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.look_mail_con, "field 'lookMailCon' and method 'onViewClicked'");
    target.lookMailCon = Utils.castView(view, R.id.look_mail_con, "field 'lookMailCon'", ConstraintLayout.class);
    lookMailConView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.imgsLin = Utils.findRequiredViewAsType(source, R.id.imgs_lin, "field 'imgsLin'", LinearLayout.class);
    target.settingTv = Utils.findRequiredViewAsType(source, R.id.setting_tv, "field 'settingTv'", TextView.class);
    // common_tv and dianzan_tv are bound only as fields here, with no click listener, so taps on
    // them do not reach onViewClicked through this binding.
    target.commonTv = Utils.findRequiredViewAsType(source, R.id.common_tv, "field 'commonTv'", TextView.class);
    target.dianzanTv = Utils.findRequiredViewAsType(source, R.id.dianzan_tv, "field 'dianzanTv'", TextView.class);
    // The ShineButton's click goes through the same debounced onViewClicked as the other views, so
    // a quick second tap on any bound view is dropped.
    view = Utils.findRequiredView(source, R.id.shine_btn, "field 'shineBtn' and method 'onViewClicked'");
    target.shineBtn = Utils.castView(view, R.id.shine_btn, "field 'shineBtn'", ShineButton.class);
    shineBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dianzanCon = Utils.findRequiredViewAsType(source, R.id.dianzan_con, "field 'dianzanCon'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.share_tv, "field 'shareTv' and method 'onViewClicked'");
    target.shareTv = Utils.castView(view, R.id.share_tv, "field 'shareTv'", TextView.class);
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shareCon = Utils.findRequiredViewAsType(source, R.id.share_con, "field 'shareCon'", ConstraintLayout.class);
    // dataRv and refreshLayout are only found and cast here; this binding attaches no listener to
    // either of them.
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.recommend_hint_con, "field 'recommendHintCon' and method 'onViewClicked'");
    target.recommendHintCon = Utils.castView(view, R.id.recommend_hint_con, "field 'recommendHintCon'", ConstraintLayout.class);
    recommendHintConView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recommendCon = Utils.findRequiredViewAsType(source, R.id.recommend_con, "field 'recommendCon'", ConstraintLayout.class);
    target.commenEdit1 = Utils.findRequiredViewAsType(source, R.id.commen_edit1, "field 'commenEdit1'", EditText.class);
    target.commenText = Utils.findRequiredViewAsType(source, R.id.commen_text, "field 'commenText'", TextView.class);
    // There is no field here: the description names only the method, so a missing
    // send_recommend_tv1 is reported against onViewClicked.
    view = Utils.findRequiredView(source, R.id.send_recommend_tv1, "method 'onViewClicked'");
    sendRecommendTv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailNewActivity target = this.target;
    // Calling unbind a second time throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all twenty-three fields drops the activity's references to its views.
    target.backImg = null;
    target.titleTv = null;
    target.jubaoImg = null;
    target.headerImg = null;
    target.userNameTv = null;
    target.talkImg = null;
    target.mailImg = null;
    target.lookMailCon = null;
    target.contentTv = null;
    target.imgsLin = null;
    target.settingTv = null;
    target.commonTv = null;
    target.dianzanTv = null;
    target.shineBtn = null;
    target.dianzanCon = null;
    target.shareTv = null;
    target.shareCon = null;
    target.dataRv = null;
    target.refreshLayout = null;
    target.recommendHintCon = null;
    target.recommendCon = null;
    target.commenEdit1 = null;
    target.commenText = null;

    // Each listener captured the activity as target, so removing the listeners breaks the link
    // from the views back to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    jubaoImgView.setOnClickListener(null);
    jubaoImgView = null;
    headerImgView.setOnClickListener(null);
    headerImgView = null;
    userNameTvView.setOnClickListener(null);
    userNameTvView = null;
    talkImgView.setOnClickListener(null);
    talkImgView = null;
    lookMailConView.setOnClickListener(null);
    lookMailConView = null;
    shineBtnView.setOnClickListener(null);
    shineBtnView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    recommendHintConView.setOnClickListener(null);
    recommendHintConView = null;
    // The last click source is released the same way as the others: its listener is removed first,
    // then the field is nulled.
    sendRecommendTv1View.setOnClickListener(null);
    sendRecommendTv1View = null;
  }
}
