/*
 * Connects AddCircleActivity's view fields to views in the given root by id, and attaches click
 * listeners to four of them that forward to onViewClicked. A required lookup fails with an error
 * naming the field when its id is absent or of the wrong type. unbind reverses all of it: it nulls
 * the activity's fields and the click listeners, and it can run only once.
 */
package com.brarolix.meisi.ui.circle;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class AddCircleActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the bindings as already released.
   */
  private AddCircleActivity target;

  /**
   * Views that hold listeners, kept so unbind can remove them.
   */
  private View addIvClickView;
  private View addPicTvClickView;
  private View addIconTvClickView;
  private View enterBtnClickView;

  @UiThread
  public AddCircleActivity_ViewBinding(AddCircleActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCircleActivity_ViewBinding(final AddCircleActivity target, View source) {
    this.target = target;

    View view;
    target.circleContentEdit = Utils.findRequiredViewAsType(source, R.id.circle_content_edit, "field 'circleContentEdit'", EditText.class);
    target.pageTitleTv = Utils.findRequiredViewAsType(source, R.id.page_title_tv, "field 'pageTitleTv'", TextView.class);
    // The view is fetched once, cast to the field's type, remembered for unbind and given a
    // listener; the same steps repeat for each clickable view.
    view = Utils.findRequiredView(source, R.id.add_iv, "field 'addIv' and method 'onViewClicked'");
    target.addIv = Utils.castView(view, R.id.add_iv, "field 'addIv'", ImageView.class);
    addIvClickView = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_icon_tv, "field 'addIconTv' and method 'onViewClicked'");
    target.addIconTv = Utils.castView(view, R.id.add_icon_tv, "field 'addIconTv'", TextView.class);
    addIconTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.circleTitleEdit = Utils.findRequiredViewAsType(source, R.id.circle_title_edit, "field 'circleTitleEdit'", EditText.class);
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.addPicHint = Utils.findRequiredViewAsType(source, R.id.add_pic_hint, "field 'addPicHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_pic_tv, "field 'addPicTv' and method 'onViewClicked'");
    target.addPicTv = Utils.castView(view, R.id.add_pic_tv, "field 'addPicTv'", TextView.class);
    addPicTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_btn, "field 'enterBtn' and method 'onViewClicked'");
    target.enterBtn = Utils.castView(view, R.id.enter_btn, "field 'enterBtn'", TextView.class);
    enterBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.nesteScrollView = Utils.findRequiredViewAsType(source, R.id.neste_scroll_view, "field 'nesteScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    AddCircleActivity target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleContentEdit = null;
    target.pageTitleTv = null;
    target.addIv = null;
    target.addIconTv = null;
    target.circleTitleEdit = null;
    target.dataRv = null;
    target.addPicHint = null;
    target.addPicTv = null;
    target.enterBtn = null;
    target.hint = null;
    target.nesteScrollView = null;

    // The listeners are removed so the views no longer reference the activity.
    addIvClickView.setOnClickListener(null);
    addIvClickView = null;
    addIconTvClickView.setOnClickListener(null);
    addIconTvClickView = null;
    addPicTvClickView.setOnClickListener(null);
    addPicTvClickView = null;
    enterBtnClickView.setOnClickListener(null);
    enterBtnClickView = null;
  }
}
