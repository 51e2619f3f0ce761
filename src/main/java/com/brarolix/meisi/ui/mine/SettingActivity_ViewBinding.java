/*
 * Binds SettingActivity. The constructor finds views by id under a root view, fills the activity's
 * versionCodeTv and clearCacheTv fields and attaches debounced click listeners to seven views.
 * Each listener forwards the clicked view to onViewClicked. The clickable views are kept in fields
 * here so unbind can take their listeners off. unbind clears the activity fields and listeners
 * once, and a second call throws IllegalStateException.
 */
package com.brarolix.meisi.ui.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private SettingActivity target;

  private View cacheDataTvView;

  private View checkUpdateConView;

  private View recommendTvView;

  private View clearCacheConView;

  private View logOutTvView;

  private View xieyiView;

  private View yinsiView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Fails with the quoted field name if the id is missing or the view is not a TextView.
    target.versionCodeTv = Utils.findRequiredViewAsType(source, R.id.version_code_tv, "field 'versionCodeTv'", TextView.class);
    View view;
    // The same view serves as the clearCacheTv field and as a click source.
    view = Utils.findRequiredView(source, R.id.cache_data_tv, "field 'clearCacheTv' and method 'onViewClicked'");
    target.clearCacheTv = Utils.castView(view, R.id.cache_data_tv, "field 'clearCacheTv'", TextView.class);
    cacheDataTvView = view;
    // The debouncing listener filters repeated clicks, then hands the view to onViewClicked, which
    // picks the action by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining six ids only get listeners; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.check_update_con, "method 'onViewClicked'");
    checkUpdateConView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_tv, "method 'onViewClicked'");
    recommendTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_con, "method 'onViewClicked'");
    clearCacheConView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_out_tv, "method 'onViewClicked'");
    logOutTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi, "method 'onViewClicked'");
    xieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yinsi, "method 'onViewClicked'");
    yinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionCodeTv = null;
    target.clearCacheTv = null;

    // Removing the listeners drops their captured reference to the activity.
    cacheDataTvView.setOnClickListener(null);
    cacheDataTvView = null;
    checkUpdateConView.setOnClickListener(null);
    checkUpdateConView = null;
    recommendTvView.setOnClickListener(null);
    recommendTvView = null;
    clearCacheConView.setOnClickListener(null);
    clearCacheConView = null;
    logOutTvView.setOnClickListener(null);
    logOutTvView = null;
    xieyiView.setOnClickListener(null);
    xieyiView = null;
    yinsiView.setOnClickListener(null);
    yinsiView = null;
  }
}
