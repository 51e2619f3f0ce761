/*
 * Connects OrderDetailActivity to its layout. The constructor looks up each view by id and stores
 * it in the activity's package-private fields. For six of them it also installs a click listener
 * that forwards to onViewClicked, and keeps the view in a field of its own so unbind can remove
 * that listener. unbind sets every field it filled back to null and clears the stored target, and
 * a second call throws IllegalStateException.
 */
package com.brarolix.meisi.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  private View view2131296510;

  private View view2131296587;

  private View view2131296800;

  private View view2131297272;

  private View view2131296946;

  private View view2131296423;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Searches the window's decor view, so it can only find the views once the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw IllegalStateException, using
    // the quoted field description in the message.
    target.orderStatusTv = Utils.findRequiredViewAsType(source, R.id.order_status_tv, "field 'orderStatusTv'", TextView.class);
    target.orderStatusHintTv = Utils.findRequiredViewAsType(source, R.id.order_status_hint_tv, "field 'orderStatusHintTv'", TextView.class);
    target.nameAndMobileTv = Utils.findRequiredViewAsType(source, R.id.name_and_mobile_tv, "field 'nameAndMobileTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.productLin = Utils.findRequiredViewAsType(source, R.id.product_lin, "field 'productLin'", LinearLayout.class);
    target.productPriceTv = Utils.findRequiredViewAsType(source, R.id.product_price_tv, "field 'productPriceTv'", TextView.class);
    target.paidMoneyTv = Utils.findRequiredViewAsType(source, R.id.paid_money_tv, "field 'paidMoneyTv'", TextView.class);
    target.orderSnHintTv = Utils.findRequiredViewAsType(source, R.id.order_sn_hint_tv, "field 'orderSnHintTv'", TextView.class);
    target.orderSnTv = Utils.findRequiredViewAsType(source, R.id.order_sn_tv, "field 'orderSnTv'", TextView.class);
    // Each clickable view is found once, cast into its activity field, kept here for unbind, and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.copy_order_sn_tv, "field 'copyOrderSnTv' and method 'onViewClicked'");
    target.copyOrderSnTv = Utils.castView(view, R.id.copy_order_sn_tv, "field 'copyOrderSnTv'", TextView.class);
    view2131296510 = view;
    // The listener captures target and forwards through DebouncingOnClickListener, which filters
    // rapid repeat clicks; onViewClicked then picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.createOrderTimeTv = Utils.findRequiredViewAsType(source, R.id.create_order_time_tv, "field 'createOrderTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.enter_receive_tv, "field 'enterReceiveTv' and method 'onViewClicked'");
    target.enterReceiveTv = Utils.castView(view, R.id.enter_receive_tv, "field 'enterReceiveTv'", TextView.class);
    view2131296587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_detail_tv, "field 'lookDetailTv' and method 'onViewClicked'");
    target.lookDetailTv = Utils.castView(view, R.id.look_detail_tv, "field 'lookDetailTv'", TextView.class);
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // waitPayGroup is a Group, and the listener is set on the Group view itself. onViewClicked has
    // no case for this id.
    view = Utils.findRequiredView(source, R.id.wait_pay_group, "field 'waitPayGroup' and method 'onViewClicked'");
    target.waitPayGroup = Utils.castView(view, R.id.wait_pay_group, "field 'waitPayGroup'", Group.class);
    view2131297272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_tv, "field 'payTv' and method 'onViewClicked'");
    target.payTv = Utils.castView(view, R.id.pay_tv, "field 'payTv'", TextView.class);
    view2131296946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_order_tv, "field 'cancelOrderTv' and method 'onViewClicked'");
    target.cancelOrderTv = Utils.castView(view, R.id.cancel_order_tv, "field 'cancelOrderTv'", TextView.class);
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two lookups come after the clickable ones; each lookup is independent, so the order
    // does not matter.
    target.bottomCon = Utils.findRequiredViewAsType(source, R.id.bottom_con, "field 'bottomCon'", ConstraintLayout.class);
    target.moneyPayHintTv = Utils.findRequiredViewAsType(source, R.id.money_pay_hint_tv, "field 'moneyPayHintTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before any field is touched, so a second call to unbind hits the null
    // check and throws instead of running again.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the activity holds no view references, and any later use of these fields would
    // get null.
    target.orderStatusTv = null;
    target.orderStatusHintTv = null;
    target.nameAndMobileTv = null;
    target.addressTv = null;
    target.productLin = null;
    target.productPriceTv = null;
    target.paidMoneyTv = null;
    target.orderSnHintTv = null;
    target.orderSnTv = null;
    target.copyOrderSnTv = null;
    target.createOrderTimeTv = null;
    target.enterReceiveTv = null;
    target.lookDetailTv = null;
    target.waitPayGroup = null;
    target.payTv = null;
    target.cancelOrderTv = null;
    target.bottomCon = null;
    target.moneyPayHintTv = null;

    // Removing the listeners drops the anonymous listeners that capture target, so the views no
    // longer reference the activity.
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    view2131296587.setOnClickListener(null);
    view2131296587 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
    view2131297272.setOnClickListener(null);
    view2131297272 = null;
    view2131296946.setOnClickListener(null);
    view2131296946 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
  }
}
