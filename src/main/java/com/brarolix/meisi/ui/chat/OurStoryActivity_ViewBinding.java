/*
 * Binds the views of the story-sharing screen to fields of OurStoryActivity and wires its share
 * and back buttons to the activity's click handler, then undoes all of it on unbind. The
 * constructor resolves each id against a root view, writes the result into the activity's
 * package-visible fields and keeps the two clickable views in its own fields. unbind() must run at
 * most once: it nulls the target, every bound field and both click listeners.
 */
package com.brarolix.meisi.ui.chat;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.common.widget.CircleImageView;
import com.brarolix.common.widget.VScrollScreenLayout;
import com.brarolix.meisi.R;

public class OurStoryActivity_ViewBinding implements Unbinder {
  private OurStoryActivity target;

  /**
   * The share button, kept here only so unbind() can detach its listener.
   */
  private View view2131297105;

  /**
   * The back button, which the activity never holds; this field is the only reference used to
   * clear its listener.
   */
  private View view2131296359;

  /**
   * Uses the window's decor view as the search root, so any id anywhere in the activity's layout
   * can be found.
   */
  public OurStoryActivity_ViewBinding(OurStoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OurStoryActivity_ViewBinding(final OurStoryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given type, and
    // the quoted text names the field in that error.
    target.vsView = Utils.findRequiredViewAsType(source, R.id.vs_view, "field 'vsView'", VScrollScreenLayout.class);
    target.dateContentTv = Utils.findRequiredViewAsType(source, R.id.date_content_tv, "field 'dateContentTv'", TextView.class);
    target.fromTv = Utils.findRequiredViewAsType(source, R.id.from_tv, "field 'fromTv'", TextView.class);
    target.rootCon = Utils.findRequiredViewAsType(source, R.id.root_con, "field 'rootCon'", ConstraintLayout.class);
    target.dateContentTv1 = Utils.findRequiredViewAsType(source, R.id.date_content_tv1, "field 'dateContentTv1'", TextView.class);
    target.openTv = Utils.findRequiredViewAsType(source, R.id.open_tv, "field 'openTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rootCon1 = Utils.findRequiredViewAsType(source, R.id.root_con1, "field 'rootCon1'", ConstraintLayout.class);
    target.dateContentTv2 = Utils.findRequiredViewAsType(source, R.id.date_content_tv2, "field 'dateContentTv2'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.rootCon2 = Utils.findRequiredViewAsType(source, R.id.root_con2, "field 'rootCon2'", ConstraintLayout.class);
    target.dutationTv = Utils.findRequiredViewAsType(source, R.id.dutation_tv, "field 'dutationTv'", TextView.class);
    target.rootCon3 = Utils.findRequiredViewAsType(source, R.id.root_con3, "field 'rootCon3'", ConstraintLayout.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    // The share button is both a field and a click source, so it is found once and then cast,
    // letting the same view get a field and a listener.
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onViewClicked'");
    target.shareBtn = Utils.castView(view, R.id.share_btn, "field 'shareBtn'", TextView.class);
    view2131297105 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a quick double tap cannot share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dateRightTv1 = Utils.findRequiredViewAsType(source, R.id.date_right_tv1, "field 'dateRightTv1'", TextView.class);
    target.titleHintTv = Utils.findRequiredViewAsType(source, R.id.title_hint_tv, "field 'titleHintTv'", TextView.class);
    target.leftHeader = Utils.findRequiredViewAsType(source, R.id.left_header, "field 'leftHeader'", CircleImageView.class);
    target.rightHeader = Utils.findRequiredViewAsType(source, R.id.right_header, "field 'rightHeader'", CircleImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.shareCon5 = Utils.findRequiredViewAsType(source, R.id.share_con_5, "field 'shareCon5'", ConstraintLayout.class);
    // Back and share both call onViewClicked(View), so the activity must tell them apart by the
    // view it is passed.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OurStoryActivity target = this.target;
    // A second unbind() throws here instead of failing later on the nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vsView = null;
    target.dateContentTv = null;
    target.fromTv = null;
    target.rootCon = null;
    target.dateContentTv1 = null;
    target.openTv = null;
    target.titleTv = null;
    target.rootCon1 = null;
    target.dateContentTv2 = null;
    target.timeTv = null;
    target.rootCon2 = null;
    target.dutationTv = null;
    target.rootCon3 = null;
    target.contentEdit = null;
    target.shareBtn = null;
    target.dateRightTv1 = null;
    target.titleHintTv = null;
    target.leftHeader = null;
    target.rightHeader = null;
    target.contentTv = null;
    target.shareCon5 = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reference it.
    view2131297105.setOnClickListener(null);
    view2131297105 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
  }
}
