/*
 * Binds CommenDetailActivity's header, list and count views by id and routes top_con clicks to its
 * no-argument onViewClicked through a debouncing listener. unbind clears the fields and the
 * listener, and throws if it runs a second time.
 */
package com.brarolix.meisi.ui.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommenDetailActivity_ViewBinding implements Unbinder {
  private CommenDetailActivity target;

  private View viewTopCon;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups throw.
   */
  public CommenDetailActivity_ViewBinding(CommenDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommenDetailActivity_ViewBinding(final CommenDetailActivity target, View source) {
    this.target = target;

    View view;
    target.headIm = Utils.findRequiredViewAsType(source, R.id.head_im, "field 'headIm'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'signTv'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_con, "method 'onViewClicked'");
    viewTopCon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CommenDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes any second unbind throw.
    this.target = null;

    target.headIm = null;
    target.userNameTv = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.signTv = null;
    target.numTv = null;

    viewTopCon.setOnClickListener(null);
    viewTopCon = null;
  }
}
