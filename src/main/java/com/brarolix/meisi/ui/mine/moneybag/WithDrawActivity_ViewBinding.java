/*
 * Binds the withdraw screen's views to the activity. The constructor finds the two field views and
 * wires the submit view's click to onViewClicked; unbind clears them again.
 */
package com.brarolix.meisi.ui.mine.moneybag;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class WithDrawActivity_ViewBinding implements Unbinder {
  private WithDrawActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View withDrawSubmitView;

  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    // Uses the window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type fails with an exception that names the field.
    target.canWithDrawMoneyTv = Utils.findRequiredViewAsType(source, R.id.can_with_draw_money_tv, "field 'canWithDrawMoneyTv'", TextView.class);
    target.withDrawMoneyEdit = Utils.findRequiredViewAsType(source, R.id.with_draw_money_edit, "field 'withDrawMoneyEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.with_draw_submit, "method 'onViewClicked'");
    withDrawSubmitView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not send two
    // withdrawal requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WithDrawActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.canWithDrawMoneyTv = null;
    target.withDrawMoneyEdit = null;

    withDrawSubmitView.setOnClickListener(null);
    withDrawSubmitView = null;
  }
}
