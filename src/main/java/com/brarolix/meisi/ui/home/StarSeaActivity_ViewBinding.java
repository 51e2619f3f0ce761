/*
 * Binds StarSeaActivity's four view fields from the decor view or a given source view. Clicks on
 * select_tv and play_music are routed to onViewClicked, which tells them apart by id. unbind nulls
 * the fields, removes both click listeners and throws if the bindings were already cleared.
 */
package com.brarolix.meisi.ui.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StarSeaActivity_ViewBinding implements Unbinder {
  private StarSeaActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View viewSelectTv;

  private View viewPlayMusic;

  @UiThread
  public StarSeaActivity_ViewBinding(StarSeaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StarSeaActivity_ViewBinding(final StarSeaActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, and is used in the failure
    // message when the view is missing.
    view = Utils.findRequiredView(source, R.id.select_tv, "field 'selectTv' and method 'onViewClicked'");
    target.selectTv = Utils.castView(view, R.id.select_tv, "field 'selectTv'", TextView.class);
    viewSelectTv = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive right after one it has
    // passed on, so a quick double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.play_music, "field 'playMusic' and method 'onViewClicked'");
    target.playMusic = Utils.castView(view, R.id.play_music, "field 'playMusic'", ImageView.class);
    viewPlayMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StarSeaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectTv = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.playMusic = null;

    // Clearing the listeners stops later clicks from reaching the activity after unbind.
    viewSelectTv.setOnClickListener(null);
    viewSelectTv = null;
    viewPlayMusic.setOnClickListener(null);
    viewPlayMusic = null;
  }
}
