// Stand-in for the one-method listener the app keeps in Android-PickerView's listener package
// (com.bigkoo.pickerview.listener.OnPosClickListener): util.PickerUtil hands it the chosen date as a
// millisecond string.
package com.bigkoo.pickerview.listener;

public interface OnPosClickListener {
    void onPosClick(String value);
}
