/*
 * Wires ShoppingCarDialog to its layout. It stores the list and buy button in the dialog's fields
 * and attaches debounced listeners on buy_btn and close_im that forward to onViewClicked. unbind
 * nulls the fields, detaches both listeners, and throws if called twice.
 */
package com.brarolix.meisi.ui.order.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class ShoppingCarDialog_ViewBinding implements Unbinder {
  private ShoppingCarDialog target;

  private View buyBtnView;
  private View closeImView;

  public ShoppingCarDialog_ViewBinding(ShoppingCarDialog target) {
    // With only the dialog given, its window decor view is the root, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShoppingCarDialog_ViewBinding(final ShoppingCarDialog target, View source) {
    this.target = target;

    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    View view;
    // buy_btn is looked up once and serves both as the buyBtn field, cast to TextView, and as a
    // click target.
    view = Utils.findRequiredView(source, R.id.buy_btn, "field 'buyBtn' and method 'onViewClicked'");
    target.buyBtn = Utils.castView(view, R.id.buy_btn, "field 'buyBtn'", TextView.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_im, "method 'onViewClicked'");
    closeImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShoppingCarDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRv = null;
    target.buyBtn = null;

    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    closeImView.setOnClickListener(null);
    closeImView = null;
  }
}
