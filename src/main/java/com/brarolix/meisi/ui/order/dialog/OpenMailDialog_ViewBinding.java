/*
 * Wires OpenMailDialog to its layout. The constructor looks up six views by id under a root view,
 * stores them in the dialog's fields, and attaches debounced click listeners on close_im and
 * look_btn. Both listeners forward to onViewClicked, which tells them apart by view id. unbind
 * reverses this, nulling those fields and detaching the listeners.
 */
package com.brarolix.meisi.ui.order.dialog;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.common.widget.CircularProgressView;
import com.brarolix.meisi.R;

public class OpenMailDialog_ViewBinding implements Unbinder {
  private OpenMailDialog target;

  private View closeImView;
  private View lookBtnView;

  public OpenMailDialog_ViewBinding(OpenMailDialog target) {
    // With no root given, the dialog window's decor view is searched, so the dialog's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public OpenMailDialog_ViewBinding(final OpenMailDialog target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", CircularProgressView.class);
    target.mailDescTv = Utils.findRequiredViewAsType(source, R.id.mail_desc_tv, "field 'mailDescTv'", TextView.class);
    target.openProgressTv = Utils.findRequiredViewAsType(source, R.id.open_progress_tv, "field 'openProgressTv'", TextView.class);
    target.ingCon = Utils.findRequiredViewAsType(source, R.id.ing_con, "field 'ingCon'", ConstraintLayout.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.finishCon = Utils.findRequiredViewAsType(source, R.id.finish_con, "field 'finishCon'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close_im, "method 'onViewClicked'");
    // The clickable views are kept so that unbind can remove their listeners.
    closeImView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_btn, "method 'onViewClicked'");
    lookBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OpenMailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw.
    this.target = null;

    target.progressBar = null;
    target.mailDescTv = null;
    target.openProgressTv = null;
    target.ingCon = null;
    target.descTv = null;
    target.finishCon = null;

    closeImView.setOnClickListener(null);
    closeImView = null;
    lookBtnView.setOnClickListener(null);
    lookBtnView = null;
  }
}
