// Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener; not served in a form
// for the support library): told the date on the wheels when the picker returns its data.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
