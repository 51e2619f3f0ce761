/*
 * ButterKnife view binding for MakeOrderActivity. The constructor looks up each required view by
 * id, casts it into the activity's field and attaches debouncing click listeners to check_img,
 * wechat_pay_con, ali_pay_con and address_con. All four listeners call onViewClicked, which
 * switches on the view id. unbind clears the fields and removes the listeners, and a second unbind
 * throws.
 */
package com.brarolix.meisi.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class MakeOrderActivity_ViewBinding implements Unbinder {
  private MakeOrderActivity target;

  /**
   * These four fields keep the clicked views so unbind can detach their listeners; address_con has
   * one here but no field on the activity.
   */
  private View view2131296448;

  private View view2131297281;

  private View view2131296334;

  private View view2131296326;

  @UiThread
  public MakeOrderActivity_ViewBinding(MakeOrderActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // for the lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeOrderActivity_ViewBinding(final MakeOrderActivity target, View source) {
    this.target = target;

    View view;
    target.nameAndMobileTv = Utils.findRequiredViewAsType(source, R.id.name_and_mobile_tv, "field 'nameAndMobileTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.sendTimeTv = Utils.findRequiredViewAsType(source, R.id.send_time_tv, "field 'sendTimeTv'", TextView.class);
    target.payMoneyTv = Utils.findRequiredViewAsType(source, R.id.pay_money_tv, "field 'payMoneyTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.amountMoneyTv = Utils.findRequiredViewAsType(source, R.id.amount_money_tv, "field 'amountMoneyTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", TextView.class);
    // findRequiredView throws when the id is not in the layout, so the layout must contain every
    // bound id.
    view = Utils.findRequiredView(source, R.id.check_img, "field 'checkImg' and method 'onViewClicked'");
    target.checkImg = Utils.castView(view, R.id.check_img, "field 'checkImg'", ImageView.class);
    view2131296448 = view;
    // The debouncing listener drops repeat clicks arriving in the same main-loop pass;
    // onViewClicked also filters fast taps on the pay buttons with ClickUtil.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shippingMoneyTv = Utils.findRequiredViewAsType(source, R.id.shipping_money_tv, "field 'shippingMoneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wechat_pay_con, "field 'wechatPayCon' and method 'onViewClicked'");
    target.wechatPayCon = Utils.castView(view, R.id.wechat_pay_con, "field 'wechatPayCon'", ConstraintLayout.class);
    view2131297281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_pay_con, "field 'aliPayCon' and method 'onViewClicked'");
    target.aliPayCon = Utils.castView(view, R.id.ali_pay_con, "field 'aliPayCon'", ConstraintLayout.class);
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for its click; the address container is never stored on the activity.
    view = Utils.findRequiredView(source, R.id.address_con, "method 'onViewClicked'");
    view2131296326 = view;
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
    MakeOrderActivity target = this.target;
    // Clearing target first makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameAndMobileTv = null;
    target.addressTv = null;
    target.sendTimeTv = null;
    target.payMoneyTv = null;
    target.titleTv = null;
    target.amountMoneyTv = null;
    target.balanceTv = null;
    target.checkImg = null;
    target.shippingMoneyTv = null;
    target.wechatPayCon = null;
    target.aliPayCon = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // into the activity.
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131297281.setOnClickListener(null);
    view2131297281 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
  }
}
