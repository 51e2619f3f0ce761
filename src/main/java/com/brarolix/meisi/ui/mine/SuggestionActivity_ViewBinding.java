/*
 * Binds SuggestionActivity's tag layout, text field and image list fields by id. It wires
 * submit_tv through a debounced listener to the no-argument onViewClicked. unbind clears those
 * fields and the listener once; calling it again throws IllegalStateException.
 */
package com.brarolix.meisi.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.common.widget.flowlayout.TagFlowLayout;
import com.brarolix.meisi.R;

public class SuggestionActivity_ViewBinding implements Unbinder {
  private SuggestionActivity target;

  private View submitTvView;

  public SuggestionActivity_ViewBinding(SuggestionActivity target) {
    // The root is the decor view, so ids are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public SuggestionActivity_ViewBinding(final SuggestionActivity target, View source) {
    this.target = target;

    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_flow_layout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.submit_tv, "method 'onViewClicked'");
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, since submit has a single source.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SuggestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagFlowLayout = null;
    target.contentEdit = null;
    target.dataRv = null;

    // Removing the listener drops its hold on the activity.
    submitTvView.setOnClickListener(null);
    submitTvView = null;
  }
}
