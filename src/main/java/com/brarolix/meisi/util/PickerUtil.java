/*
 * Shows a year-month-day date picker dialog bound to a TextView, starting on the date already in
 * the view and limited to dates from 1950 up to now. Turning the wheels copies the choice into a
 * local Calendar through the time-select listener. The confirm button in the custom layout pulls
 * that choice, hands it to the caller as epoch milliseconds in a string and writes it back to the
 * TextView as yyyy-MM-dd. The dialog is held in a static field that the button handlers reach.
 */
package com.brarolix.meisi.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnPosClickListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.brarolix.common.util.DateUtils;
import com.brarolix.meisi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PickerUtil {

    /**
     * Holds the most recently built picker; the cancel and confirm handlers read this field when
     * clicked, so opening another picker changes which dialog they act on.
     */
    private static TimePickerView pvDate;


    public static void setDate(String pickerTitle, TextView textView, Context mContext, OnPosClickListener onPosClickListener) {
        // 控制时间范围
        final SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        final Calendar selectedDate = Calendar.getInstance();
        // Text already in the view must follow the yyyy-MM-dd format above to set the starting
        // date; an empty view leaves the picker on today.
        String dateStr = textView.getText().toString();
        if (!TextUtils.isEmpty(dateStr))
            selectedDate.setTime(DateUtils.string2Date(dateStr, dateformat));
        Calendar startDate = Calendar.getInstance();
        // The earliest date is 1 January 1950.
        startDate.set(1950, Calendar.JANUARY, 1);
        // Left at the current moment, so no future date can be chosen.
        Calendar endDate = Calendar.getInstance();
        pvDate = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only updates the local Calendar; nothing reaches the caller or the view until
                // the confirm button runs.
                selectedDate.setTime(date);
            }
        })
                .setLayoutRes(R.layout.picker_view_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = (TextView) v.findViewById(R.id.choose_time_cancle);
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.choose_time_sure);
                        final TextView tvTitle = (TextView) v.findViewById(R.id.picker_title);
                        // A null or empty title hides the title view.
                        if (TextUtils.isEmpty(pickerTitle))
                            tvTitle.setVisibility(View.GONE);
                        else {
                            tvTitle.setVisibility(View.VISIBLE);
                            tvTitle.setText(pickerTitle);
                        }
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvDate.dismiss();
                            }
                        });
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData makes the picker pass its current wheel values to
                                // onTimeSelect, so selectedDate may only be read after this call.
                                pvDate.returnData();
                                // The caller receives milliseconds as a string, while the TextView
                                // below shows the same date in yyyy-MM-dd form.
                                onPosClickListener.onPosClick(DateUtils.date2Millis(selectedDate.getTime()) + "");
                                textView.setText(DateUtils.date2String(selectedDate.getTime(), dateformat));
                                pvDate.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setContentTextSize(14)
                .setRangDate(startDate, endDate)
                .setDividerColor(Color.parseColor("#e6e6e6"))
                .setBgColor(Color.WHITE)
                .setDate(selectedDate)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .isDialog(true)
                .build();
        pvDate.show(true);
    }

}
