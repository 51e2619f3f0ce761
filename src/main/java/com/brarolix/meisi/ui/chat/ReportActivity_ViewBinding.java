/*
 * Binds the reason RecyclerView into ReportActivity and routes taps on the report button to its
 * no-argument onViewClicked, which sends the report. unbind() clears the field and the listener
 * and throws if it is called twice.
 */
package com.brarolix.meisi.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View view2131297029;

  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    // The report button is never stored on the activity; only this binding keeps it, so that the
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.report_tv, "method 'onViewClicked'");
    view2131297029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRv = null;

    view2131297029.setOnClickListener(null);
    view2131297029 = null;
  }
}
