/*
 * Connects AddAndEditAddressActivity's annotated fields to views found by id under a root view,
 * and routes clicks on the region, save and delete views to onViewClicked. The three clickable
 * views are kept in fields so unbind can remove their listeners and drop the references. After
 * that the binding cannot be used again.
 */
package com.brarolix.meisi.ui.mine.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarolix.meisi.R;

public class AddAndEditAddressActivity_ViewBinding implements Unbinder {
  private AddAndEditAddressActivity target;

  private View receiveAddressView;
  private View saveAddressView;
  private View delAddressView;

  @UiThread
  public AddAndEditAddressActivity_ViewBinding(AddAndEditAddressActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAndEditAddressActivity_ViewBinding(final AddAndEditAddressActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error message.
    target.receiveNameEdit = Utils.findRequiredViewAsType(source, R.id.receive_name_edit, "field 'receiveNameEdit'", EditText.class);
    target.receiveMobileEdit = Utils.findRequiredViewAsType(source, R.id.receive_mobile_edit, "field 'receiveMobileEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.receive_address_tv, "field 'receiveAddressTv' and method 'onViewClicked'");
    target.receiveAddressTv = Utils.castView(view, R.id.receive_address_tv, "field 'receiveAddressTv'", TextView.class);
    receiveAddressView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a rapid double tap on save leads to one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.receiveDetailAddressEdit = Utils.findRequiredViewAsType(source, R.id.receive_detail_address_edit, "field 'receiveDetailAddressEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save_address_tv, "field 'saveAddressTv' and method 'onViewClicked'");
    target.saveAddressTv = Utils.castView(view, R.id.save_address_tv, "field 'saveAddressTv'", TextView.class);
    saveAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_address_tv, "field 'delAddressTv' and method 'onViewClicked'");
    target.delAddressTv = Utils.castView(view, R.id.del_address_tv, "field 'delAddressTv'", TextView.class);
    delAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAndEditAddressActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.receiveNameEdit = null;
    target.receiveMobileEdit = null;
    target.receiveAddressTv = null;
    target.receiveDetailAddressEdit = null;
    target.saveAddressTv = null;
    target.delAddressTv = null;

    // Listeners are removed so the views no longer hold references back to the activity through
    // target.
    receiveAddressView.setOnClickListener(null);
    receiveAddressView = null;
    saveAddressView.setOnClickListener(null);
    saveAddressView = null;
    delAddressView.setOnClickListener(null);
    delAddressView = null;
  }
}
