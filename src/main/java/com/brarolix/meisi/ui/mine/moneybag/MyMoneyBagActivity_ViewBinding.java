/*
 * Connects MyMoneyBagActivity's text view fields and click handling to its layout: six fields are
 * looked up by id, and ten views get a DebouncingOnClickListener that forwards the clicked view to
 * onViewClicked, which switches on its id. Each clickable view is also kept in a field of its own
 * so unbind can remove exactly those listeners. unbind must be called at most once; a second call
 * throws because the target has already been cleared.
 */
package com.brarolix.meisi.ui.mine.moneybag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class MyMoneyBagActivity_ViewBinding implements Unbinder {
  private MyMoneyBagActivity target;

  /**
   * Held only so unbind can detach the listeners; all are null after unbind.
   */
  private View canWithDrawTvClickView;
  private View withDrawTvClickView;
  private View withDrawHintImgClickView;
  private View myMissConClickView;
  private View myLookConClickView;
  private View myRadomConClickView;
  private View inDetailTvClickView;
  private View monthBillTvClickView;
  private View myBankCardTvClickView;
  private View problemTvClickView;

  public MyMoneyBagActivity_ViewBinding(MyMoneyBagActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyMoneyBagActivity_ViewBinding(final MyMoneyBagActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, with the
    // field name in the message.
    target.moneyNumTv = Utils.findRequiredViewAsType(source, R.id.money_num_tv, "field 'moneyNumTv'", TextView.class);
    target.withDrawDateTv = Utils.findRequiredViewAsType(source, R.id.with_draw_date_tv, "field 'withDrawDateTv'", TextView.class);
    View view;
    // canWithDrawTv and withDrawTv are both fields and click targets, so the view is found once,
    // cast for the field, then given the listener.
    view = Utils.findRequiredView(source, R.id.can_with_draw_tv, "field 'canWithDrawTv' and method 'onViewClicked'");
    target.canWithDrawTv = Utils.castView(view, R.id.can_with_draw_tv, "field 'canWithDrawTv'", TextView.class);
    canWithDrawTvClickView = view;
    // DebouncingOnClickListener is ButterKnife's click wrapper that drops repeat clicks arriving
    // in quick succession and calls doClick for the accepted one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.todayInTv = Utils.findRequiredViewAsType(source, R.id.today_in_tv, "field 'todayInTv'", TextView.class);
    target.waitCheckTv = Utils.findRequiredViewAsType(source, R.id.wait_check_tv, "field 'waitCheckTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.with_draw_tv, "field 'withDrawTv' and method 'onViewClicked'");
    target.withDrawTv = Utils.castView(view, R.id.with_draw_tv, "field 'withDrawTv'", TextView.class);
    withDrawTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining eight ids are click targets only; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.with_draw_hint_img, "method 'onViewClicked'");
    withDrawHintImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_miss_con, "method 'onViewClicked'");
    myMissConClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_look_con, "method 'onViewClicked'");
    myLookConClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_radom_con, "method 'onViewClicked'");
    myRadomConClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.in_detail_tv, "method 'onViewClicked'");
    inDetailTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_bill_tv, "method 'onViewClicked'");
    monthBillTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_bank_card_tv, "method 'onViewClicked'");
    myBankCardTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.problem_tv, "method 'onViewClicked'");
    problemTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyMoneyBagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.moneyNumTv = null;
    target.withDrawDateTv = null;
    target.canWithDrawTv = null;
    target.todayInTv = null;
    target.waitCheckTv = null;
    target.withDrawTv = null;

    // Clearing each listener means the views no longer hold the anonymous listeners that reference
    // the activity as target.
    canWithDrawTvClickView.setOnClickListener(null);
    canWithDrawTvClickView = null;
    withDrawTvClickView.setOnClickListener(null);
    withDrawTvClickView = null;
    withDrawHintImgClickView.setOnClickListener(null);
    withDrawHintImgClickView = null;
    myMissConClickView.setOnClickListener(null);
    myMissConClickView = null;
    myLookConClickView.setOnClickListener(null);
    myLookConClickView = null;
    myRadomConClickView.setOnClickListener(null);
    myRadomConClickView = null;
    inDetailTvClickView.setOnClickListener(null);
    inDetailTvClickView = null;
    monthBillTvClickView.setOnClickListener(null);
    monthBillTvClickView = null;
    myBankCardTvClickView.setOnClickListener(null);
    myBankCardTvClickView = null;
    problemTvClickView.setOnClickListener(null);
    problemTvClickView = null;
  }
}
