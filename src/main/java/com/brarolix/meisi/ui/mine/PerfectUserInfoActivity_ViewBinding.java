/*
 * Binds PerfectUserInfoActivity's views and clicks from a source view, and clears them again in
 * unbind. The one-argument constructor uses the window's decor view as the source. The
 * two-argument one looks up each id, assigns the activity's fields, and routes clicks on avatar,
 * birthday, submit and back to onViewClicked. Four view fields keep the clicked views so unbind
 * can remove their listeners.
 */
package com.brarolix.meisi.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.common.widget.ClearEditText;
import com.brarolix.meisi.R;

public class PerfectUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses the null to detect a second call.
   */
  private PerfectUserInfoActivity target;

  private View view2131296692;

  private View view2131296378;

  private View view2131297147;

  private View view2131296359;

  public PerfectUserInfoActivity_ViewBinding(PerfectUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so an id missing from the layout fails at bind time with a message
   * naming the field or method.
   */
  public PerfectUserInfoActivity_ViewBinding(final PerfectUserInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.head_im, "field 'headIm' and method 'onViewClicked'");
    target.headIm = Utils.castView(view, R.id.head_im, "field 'headIm'", ImageView.class);
    view2131296692 = view;
    // The debouncing listener ignores rapid repeat taps before forwarding the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nickNameEdit = Utils.findRequiredViewAsType(source, R.id.nick_name_edit, "field 'nickNameEdit'", ClearEditText.class);
    target.sexBoy = Utils.findRequiredViewAsType(source, R.id.sex_boy, "field 'sexBoy'", RadioButton.class);
    target.sexGile = Utils.findRequiredViewAsType(source, R.id.sex_gile, "field 'sexGile'", RadioButton.class);
    target.sexRadioGrop = Utils.findRequiredViewAsType(source, R.id.sex_radio_grop, "field 'sexRadioGrop'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.birthday_text, "field 'birthdayText' and method 'onViewClicked'");
    target.birthdayText = Utils.castView(view, R.id.birthday_text, "field 'birthdayText'", TextView.class);
    view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'onViewClicked'");
    target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
    view2131297147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sexInfo = Utils.findRequiredViewAsType(source, R.id.sex_info, "field 'sexInfo'", TextView.class);
    // back gets only a click listener and has no field on the activity.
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
    PerfectUserInfoActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headIm = null;
    target.nickNameEdit = null;
    target.sexBoy = null;
    target.sexGile = null;
    target.sexRadioGrop = null;
    target.birthdayText = null;
    target.submitTv = null;
    target.sexInfo = null;

    // Each listener is removed before its view reference is dropped.
    view2131296692.setOnClickListener(null);
    view2131296692 = null;
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
    view2131297147.setOnClickListener(null);
    view2131297147 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
  }
}
