// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view; not served in a form for the
// support library): a dialog on the caller's custom layout whose NumberPicker wheels year, month and day
// (com.brarolix.meisi.R.id.year / month / day) pick a date within the range; returnData() reports it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.brarolix.meisi.R;

import java.util.Calendar;

public class TimePickerView {

    private final PickerOptions mOptions;
    private final Dialog mDialog;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;

    public TimePickerView(PickerOptions options) {
        mOptions = options;
        View root = LayoutInflater.from(options.context).inflate(options.layoutRes, null);
        root.setBackgroundColor(options.bgColor);
        mYear = root.findViewById(R.id.year);
        mMonth = root.findViewById(R.id.month);
        mDay = root.findViewById(R.id.day);
        NumberPicker.OnValueChangeListener rangeUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        for (NumberPicker wheel : new NumberPicker[]{mYear, mMonth, mDay}) {
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener(rangeUpdater);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSize,
                        options.context.getResources().getDisplayMetrics()));
        }
        setRange(mYear, options.startDate.get(Calendar.YEAR), options.endDate.get(Calendar.YEAR), options.labels[0]);
        mYear.setValue(options.date.get(Calendar.YEAR));
        updateRanges();
        mMonth.setValue(options.date.get(Calendar.MONTH) + 1);
        updateRanges();
        mDay.setValue(options.date.get(Calendar.DAY_OF_MONTH));
        options.customListener.customLayout(root);

        mDialog = new Dialog(options.context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(options.cancelable);
        if (!options.isDialog) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Limits the month and day wheels to the range's ends and to the length of the chosen month. */
    private void updateRanges() {
        Calendar start = mOptions.startDate;
        Calendar end = mOptions.endDate;
        int year = mYear.getValue();
        boolean startYear = year == start.get(Calendar.YEAR);
        boolean endYear = year == end.get(Calendar.YEAR);
        setRange(mMonth, startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12, mOptions.labels[1]);
        int month = mMonth.getValue();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(mDay, startYear && month == start.get(Calendar.MONTH) + 1 ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endYear && month == end.get(Calendar.MONTH) + 1 ? end.get(Calendar.DAY_OF_MONTH) : days, mOptions.labels[2]);
    }

    /** Values shown with their label after them, e.g. "1990年". */
    private void setRange(NumberPicker wheel, int min, int max, String label) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        String[] values = new String[max - min + 1];
        for (int i = 0; i < values.length; i++)
            values[i] = (min + i) + label;
        wheel.setDisplayedValues(values);
        wheel.setWrapSelectorWheel(mOptions.cyclic);
    }

    public void show(boolean withAnim) {
        if (withAnim)
            mDialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /** Tells the OnTimeSelectListener the wheels' date (at midnight). */
    public void returnData() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
        // The second argument is always null in this stub, unlike Android-PickerView, which passes
        // the view that was clicked.
        mOptions.timeSelectListener.onTimeSelect(date.getTime(), null);
    }
}
