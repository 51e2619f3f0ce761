/*
 * Binds MonthBillBoardActivity's recyclerView and refreshLayout fields to the views with ids
 * recycler_view and refresh_layout, and unbind clears them again; unbind may run only once per
 * instance.
 */
package com.brarolix.meisi.ui.mine.moneybag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MonthBillBoardActivity_ViewBinding implements Unbinder {
  private MonthBillBoardActivity target;

  public MonthBillBoardActivity_ViewBinding(MonthBillBoardActivity target) {
    // Without an explicit root view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MonthBillBoardActivity_ViewBinding(MonthBillBoardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MonthBillBoardActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
