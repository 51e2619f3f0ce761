/*
 * Looks up the tab_layout and view_pager views and assigns them to MyHistoryActivity's tabLayout
 * and viewPager fields; unbind nulls both.
 */
package com.brarolix.meisi.ui.mine;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarolix.common.widget.flytab.SlidingTabLayout;
import com.brarolix.meisi.R;

public class MyHistoryActivity_ViewBinding implements Unbinder {
  private MyHistoryActivity target;

  public MyHistoryActivity_ViewBinding(MyHistoryActivity target) {
    // Uses the window's decor view as the search root when none is given.
    this(target, target.getWindow().getDecorView());
  }

  public MyHistoryActivity_ViewBinding(MyHistoryActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyHistoryActivity target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
