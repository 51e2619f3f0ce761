/*
 * Binds PaySucActivity's six view fields by id and routes clicks on look_order_detail_tv to
 * onViewClicked. When the activity is passed alone, its window decor view is used as the root for
 * the lookups. unbind nulls the fields, removes the click listener and forbids a second call.
 */
package com.brarolix.meisi.ui.order;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class PaySucActivity_ViewBinding implements Unbinder {
  private PaySucActivity target;

  private View lookOrderDetailTvView;

  @UiThread
  public PaySucActivity_ViewBinding(PaySucActivity target) {
    // Uses the window's decor view, so every view in the content layout can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySucActivity_ViewBinding(PaySucActivity target, View source) {
    this.target = target;

    target.productImg = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'productImg'", ImageView.class);
    target.productNameTv = Utils.findRequiredViewAsType(source, R.id.product_name_tv, "field 'productNameTv'", TextView.class);
    target.productDesTv = Utils.findRequiredViewAsType(source, R.id.product_des_tv, "field 'productDesTv'", TextView.class);
    target.productPriceTv = Utils.findRequiredViewAsType(source, R.id.product_price_tv, "field 'productPriceTv'", TextView.class);
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.dataCon = Utils.findRequiredViewAsType(source, R.id.data_con, "field 'dataCon'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.look_order_detail_tv, "method 'onViewClicked'");
    lookOrderDetailTvView = view;
    // Wraps the click so that rapid repeated taps are dropped, which stops the detail screen from
    // opening twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PaySucActivity target = this.target;
    // target is nulled on the next line, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImg = null;
    target.productNameTv = null;
    target.productDesTv = null;
    target.productPriceTv = null;
    target.dataRv = null;
    target.dataCon = null;

    // The listener holds on to target, so removing it lets the view stop referring to the
    // activity.
    lookOrderDetailTvView.setOnClickListener(null);
    lookOrderDetailTvView = null;
  }
}
