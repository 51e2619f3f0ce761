/*
 * Wires MyCustomeActivity's recyclerView and refreshLayout fields to the views with ids
 * recycler_view and refresh_layout, and clears them again on unbind.
 */
package com.brarolix.meisi.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCustomeActivity_ViewBinding implements Unbinder {
  private MyCustomeActivity target;

  public MyCustomeActivity_ViewBinding(MyCustomeActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyCustomeActivity_ViewBinding(MyCustomeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyCustomeActivity target = this.target;
    // A second unbind fails fast because the target reference was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
