/*
 * Connects ChoosePayWayDialog's three view fields to their layout views and forwards their clicks
 * to onViewClicked; unbind undoes both. The one-argument constructor searches the dialog window's
 * decor view, while the two-argument one works on any given root view.
 */
package com.brarolix.meisi.ui.order.dialog;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class ChoosePayWayDialog_ViewBinding implements Unbinder {
  private ChoosePayWayDialog target;

  /**
   * These view references are kept so unbind can remove their click listeners.
   */
  private View closeImView;
  private View wechatPayConView;
  private View aliPayConView;

  public ChoosePayWayDialog_ViewBinding(ChoosePayWayDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoosePayWayDialog_ViewBinding(final ChoosePayWayDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so the layout must contain close_im,
    // wechat_pay_con and ali_pay_con.
    view = Utils.findRequiredView(source, R.id.close_im, "field 'closeIm' and method 'onViewClicked'");
    target.closeIm = Utils.castView(view, R.id.close_im, "field 'closeIm'", ImageView.class);
    closeImView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // re-enabled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_pay_con, "field 'wechatPayCon' and method 'onViewClicked'");
    target.wechatPayCon = Utils.castView(view, R.id.wechat_pay_con, "field 'wechatPayCon'", ConstraintLayout.class);
    wechatPayConView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_pay_con, "field 'aliPayCon' and method 'onViewClicked'");
    target.aliPayCon = Utils.castView(view, R.id.ali_pay_con, "field 'aliPayCon'", ConstraintLayout.class);
    aliPayConView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChoosePayWayDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIm = null;
    target.wechatPayCon = null;
    target.aliPayCon = null;

    closeImView.setOnClickListener(null);
    closeImView = null;
    wechatPayConView.setOnClickListener(null);
    wechatPayConView = null;
    aliPayConView.setOnClickListener(null);
    aliPayConView = null;
  }
}
