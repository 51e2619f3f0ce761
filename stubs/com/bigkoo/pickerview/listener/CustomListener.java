// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener; not served in a form for the
// support library): gets the inflated custom picker layout so the caller can wire its own buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
