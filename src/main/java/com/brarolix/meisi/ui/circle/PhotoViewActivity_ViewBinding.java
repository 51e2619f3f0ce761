/*
 * Connects PhotoViewActivity to its layout with ButterKnife. The constructor looks up each bound
 * view by id, stores it in the activity's fields, and routes clicks on the back text, tick image
 * and counter to onViewClicked. unbind undoes all of this and may run only once.
 */
package com.brarolix.meisi.ui.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;
import com.brarolix.meisi.view.PhotoViewPager;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener.
   */
  private View titleBackTvBinding;

  private View checkImgBinding;

  private View numTvBinding;

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
    // With no source view given, lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewActivity_ViewBinding(final PhotoViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.title_back_tv, "field 'titleBackTv' and method 'onViewClicked'");
    target.titleBackTv = Utils.castView(view, R.id.title_back_tv, "field 'titleBackTv'", TextView.class);
    titleBackTvBinding = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", PhotoViewPager.class);
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.check_img, "field 'checkImg' and method 'onViewClicked'");
    target.checkImg = Utils.castView(view, R.id.check_img, "field 'checkImg'", ImageView.class);
    checkImgBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_tv, "field 'numTv' and method 'onViewClicked'");
    target.numTv = Utils.castView(view, R.id.num_tv, "field 'numTv'", TextView.class);
    numTvBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewActivity target = this.target;
    // A cleared target marks a second unbind, which is refused with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackTv = null;
    target.viewPager = null;
    target.dataRv = null;
    target.checkImg = null;
    target.numTv = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
    titleBackTvBinding.setOnClickListener(null);
    titleBackTvBinding = null;
    checkImgBinding.setOnClickListener(null);
    checkImgBinding = null;
    numTvBinding.setOnClickListener(null);
    numTvBinding = null;
  }
}
