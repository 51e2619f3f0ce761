/*
 * Binds the views of a SelectAddressDialog into its fields and routes clicks on the close icon and
 * the province, city and area labels to the dialog's single onViewClicked method. The constructor
 * does all lookups at once, so every listed id must exist in the root view, or construction fails.
 * The four clickable views are also kept in this object, so unbind can later detach their
 * listeners after it has cleared the dialog's fields. unbind may run only once.
 */
package com.brarolix.meisi.ui.mine.address.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class SelectAddressDialog_ViewBinding implements Unbinder {
  /**
   * Holds the bound dialog until unbind; null marks the bindings as cleared.
   */
  private SelectAddressDialog target;

  /**
   * Saved reference to the close view, so unbind can remove its listener after the dialog's own
   * field has been set to null.
   */
  private View view2131296746;

  private View view2131297232;

  private View view2131297226;

  private View view2131297223;

  public SelectAddressDialog_ViewBinding(SelectAddressDialog target) {
    // Uses the dialog window's decor view as the lookup root, so the dialog must already have a
    // window whose content contains these ids.
    this(target, target.getWindow().getDecorView());
  }

  public SelectAddressDialog_ViewBinding(final SelectAddressDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception that quotes this description when the id is absent,
    // which points to the missing field or method.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view2131296746 = view;
    // The debouncing listener drops rapid repeat taps. All four clickable views share
    // onViewClicked, so that method has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onViewClicked'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    view2131297232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The separator lines are bound as plain View with no cast, because only their View behaviour
    // is needed.
    target.lineProvince = Utils.findRequiredView(source, R.id.line_province, "field 'lineProvince'");
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    view2131297226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineCity = Utils.findRequiredView(source, R.id.line_city, "field 'lineCity'");
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    view2131297223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineArea = Utils.findRequiredView(source, R.id.line_area, "field 'lineArea'");
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectAddressDialog target = this.target;
    // A second call throws here instead of dereferencing listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvProvince = null;
    target.lineProvince = null;
    target.tvCity = null;
    target.lineCity = null;
    target.tvArea = null;
    target.lineArea = null;
    target.dataRv = null;

    // Listeners are detached through the saved view references, because the dialog's fields were
    // already nulled above.
    view2131296746.setOnClickListener(null);
    view2131296746 = null;
    view2131297232.setOnClickListener(null);
    view2131297232 = null;
    view2131297226.setOnClickListener(null);
    view2131297226 = null;
    view2131297223.setOnClickListener(null);
    view2131297223 = null;
  }
}
