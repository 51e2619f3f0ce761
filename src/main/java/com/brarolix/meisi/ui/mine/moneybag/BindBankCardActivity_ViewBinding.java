/*
 * Binds BindBankCardActivity's six text fields, its get-code and submit buttons, and its phone
 * field from the activity's decor view. It sends clicks on the two buttons to the activity's
 * onViewClicked. The two clickable views are kept here so unbind can detach their listeners.
 * unbind nulls every bound field and may run only once.
 */
package com.brarolix.meisi.ui.mine.moneybag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.common.widget.ClearEditText;
import com.brarolix.meisi.R;

public class BindBankCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private BindBankCardActivity target;

  private View view2131296618;

  private View view2131297147;

  public BindBankCardActivity_ViewBinding(BindBankCardActivity target) {
    // Uses the activity window's decor view as the root, so the content view with these ids must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BindBankCardActivity_ViewBinding(final BindBankCardActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if its id is absent, and the type
    // variant also checks the cast to ClearEditText.
    target.bankNameEdit = Utils.findRequiredViewAsType(source, R.id.bank_name_edit, "field 'bankNameEdit'", ClearEditText.class);
    target.cardNoEdit = Utils.findRequiredViewAsType(source, R.id.card_no_edit, "field 'cardNoEdit'", ClearEditText.class);
    target.userNameEdit = Utils.findRequiredViewAsType(source, R.id.user_name_edit, "field 'userNameEdit'", ClearEditText.class);
    target.bankCityEdit = Utils.findRequiredViewAsType(source, R.id.bank_city_edit, "field 'bankCityEdit'", ClearEditText.class);
    target.branchNameEdit = Utils.findRequiredViewAsType(source, R.id.branch_name_edit, "field 'branchNameEdit'", ClearEditText.class);
    target.mobileCodeEdit = Utils.findRequiredViewAsType(source, R.id.mobile_code_edit, "field 'mobileCodeEdit'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.get_code_tv, "field 'getCodeTv' and method 'onViewClicked'");
    target.getCodeTv = Utils.castView(view, R.id.get_code_tv, "field 'getCodeTv'", TextView.class);
    view2131296618 = view;
    // Both buttons share onViewClicked, which chooses the action by view id. The debouncing
    // listener ignores rapid repeat taps.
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
    target.mobileNoEdit = Utils.findRequiredViewAsType(source, R.id.mobile_no_edit, "field 'mobileNoEdit'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    BindBankCardActivity target = this.target;
    // A second unbind throws instead of reaching listener references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankNameEdit = null;
    target.cardNoEdit = null;
    target.userNameEdit = null;
    target.bankCityEdit = null;
    target.branchNameEdit = null;
    target.mobileCodeEdit = null;
    target.getCodeTv = null;
    target.submitTv = null;
    target.mobileNoEdit = null;

    // Listeners are removed through the saved views, because the activity fields are already null.
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
    view2131297147.setOnClickListener(null);
    view2131297147 = null;
  }
}
