/*
 * Binds PersonalDetailActivity's views and click handling. The constructor looks up views by id
 * under a root view and writes nine of them into the activity's fields. It attaches debounced
 * click listeners on four ids, and each forwards the clicked view to target.onViewClicked. The
 * views with listeners are kept in this object's own fields so unbind can detach them. unbind
 * works once after construction: it nulls the activity's fields and the listeners, and a second
 * call throws IllegalStateException.
 */
package com.brarolix.meisi.ui.mine;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.common.widget.flytab.SlidingTabLayout;
import com.brarolix.meisi.R;

public class PersonalDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private PersonalDetailActivity target;

  /**
   * Views that carry click listeners are held here so unbind can remove the listeners; backTvView
   * and moreTvView exist only for this and have no activity field.
   */
  private View bottomTvView;

  private View talkImgView;

  private View backTvView;

  private View moreTvView;

  public PersonalDetailActivity_ViewBinding(PersonalDetailActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalDetailActivity_ViewBinding(final PersonalDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that failure.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tablayout'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewpager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'signTv'", TextView.class);
    View view;
    // Each clickable view is looked up once and reused for the field cast, the kept reference and
    // the listener.
    view = Utils.findRequiredView(source, R.id.bottom_tv, "field 'bottomTv' and method 'onViewClicked'");
    target.bottomTv = Utils.castView(view, R.id.bottom_tv, "field 'bottomTv'", TextView.class);
    bottomTvView = view;
    // The debouncing listener filters repeated clicks before forwarding the view, so onViewClicked
    // must tell the four sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.talk_img, "field 'talkImg' and method 'onViewClicked'");
    target.talkImg = Utils.castView(view, R.id.talk_img, "field 'talkImg'", ImageView.class);
    talkImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back_tv and more_tv only get a click handler, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.back_tv, "method 'onViewClicked'");
    backTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_tv, "method 'onViewClicked'");
    moreTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalDetailActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewpager = null;
    target.toolbar = null;
    target.ivBg = null;
    target.appbar = null;
    target.userNameTv = null;
    target.signTv = null;
    target.bottomTv = null;
    target.talkImg = null;

    // Removing the listeners drops the anonymous listeners' captured reference to the activity.
    bottomTvView.setOnClickListener(null);
    bottomTvView = null;
    talkImgView.setOnClickListener(null);
    talkImgView = null;
    backTvView.setOnClickListener(null);
    backTvView = null;
    moreTvView.setOnClickListener(null);
    moreTvView = null;
  }
}
