/*
 * Binds IncomeDetailActivity's month label, header, amount text, tab layout and pager from the
 * activity's decor view. Clicks on the month label go to the activity's no-argument onViewClicked.
 * The clicked view is kept so unbind can remove its listener after clearing the fields, and a
 * second unbind throws.
 */
package com.brarolix.meisi.ui.mine.moneybag;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.common.widget.flytab.SlidingTabLayout;
import com.brarolix.meisi.R;

public class IncomeDetailActivity_ViewBinding implements Unbinder {
  private IncomeDetailActivity target;

  private View view2131296453;

  public IncomeDetailActivity_ViewBinding(IncomeDetailActivity target) {
    // Uses the activity window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public IncomeDetailActivity_ViewBinding(final IncomeDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.choose_month_tv, "field 'chooseMonthTv' and method 'onViewClicked'");
    target.chooseMonthTv = Utils.castView(view, R.id.choose_month_tv, "field 'chooseMonthTv'", TextView.class);
    view2131296453 = view;
    // The click view is not passed on, because the target method takes no arguments. The
    // debouncing listener ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.headerDes = Utils.findRequiredViewAsType(source, R.id.header_des, "field 'headerDes'", TextView.class);
    target.moneyNumTv = Utils.findRequiredViewAsType(source, R.id.money_num_tv, "field 'moneyNumTv'", TextView.class);
    target.stlMain = Utils.findRequiredViewAsType(source, R.id.stl_main, "field 'stlMain'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    IncomeDetailActivity target = this.target;
    // Throws if the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseMonthTv = null;
    target.headerDes = null;
    target.moneyNumTv = null;
    target.stlMain = null;
    target.viewpager = null;

    // The saved reference is used here because chooseMonthTv was nulled above.
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
  }
}
