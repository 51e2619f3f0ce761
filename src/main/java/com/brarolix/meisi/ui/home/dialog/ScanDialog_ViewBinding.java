/*
 * Wires the views of ScanDialog's layout to its fields and sends clicks on the back and scan views
 * to ScanDialog.onViewClicked. Both views share that handler, which tells them apart by view id.
 * Each click view is kept so that unbind can remove its listener and release it.
 */
package com.brarolix.meisi.ui.home.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class ScanDialog_ViewBinding implements Unbinder {
  private ScanDialog target;

  private View backClickView;
  private View scanConClickView;

  /**
   * Searches the dialog window's decor view, so the views are only found once the content view has
   * been set.
   */
  @UiThread
  public ScanDialog_ViewBinding(ScanDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanDialog_ViewBinding(final ScanDialog target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_con, "field 'scanCon' and method 'onViewClicked'");
    target.scanCon = Utils.castView(view, R.id.scan_con, "field 'scanCon'", ConstraintLayout.class);
    scanConClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.gifImg = Utils.findRequiredViewAsType(source, R.id.gif_img, "field 'gifImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanDialog target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.scanCon = null;
    target.gifImg = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    scanConClickView.setOnClickListener(null);
    scanConClickView = null;
  }
}
