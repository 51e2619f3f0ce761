// Stand-in for Android-PickerView's picker settings (com.bigkoo.pickerview; not served in a form for the support
// library): what TimePickerBuilder collects and TimePickerView is built from.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public boolean cancelable;
    public boolean cyclic;
    public int textSize;
    public Calendar startDate;
    public Calendar endDate;
    public int bgColor;
    public Calendar date;
    public String[] labels = {"", "", "", "", "", ""};
    public boolean isDialog;
}
