package com.brarolix.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolix.common.util.SizeUtil;

/**
 * The screens' title bar, built in code: a back arrow on the left that finishes the Activity it
 * sits in, the title beside it (setLeftText), and a right text view (setRightText, getRightCtv)
 * hidden until it gets a text.
 */
public class TitleBar extends LinearLayout {

    private final TextView leftTv;
    private final TextView rightCtv;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(SizeUtil.dp2px(48));
        setBackgroundColor(Color.WHITE);

        ImageView backIv = new ImageView(context);
        backIv.setImageDrawable(AppCompatResources.getDrawable(context, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material));
        backIv.setScaleType(ImageView.ScaleType.CENTER);
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        addView(backIv, new LayoutParams(SizeUtil.dp2px(48), SizeUtil.dp2px(48)));

        leftTv = new TextView(context);
        leftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        leftTv.setTextColor(Color.parseColor("#333333"));
        leftTv.setSingleLine();
        addView(leftTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightCtv = new TextView(context);
        rightCtv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightCtv.setTextColor(Color.parseColor("#333333"));
        rightCtv.setGravity(Gravity.CENTER);
        rightCtv.setPadding(SizeUtil.dp2px(12), SizeUtil.dp2px(4), SizeUtil.dp2px(12), SizeUtil.dp2px(4));
        rightCtv.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.rightMargin = SizeUtil.dp2px(15);
        addView(rightCtv, rightParams);
    }

    public void setLeftText(String text) {
        leftTv.setText(text);
    }

    public void setRightText(String text) {
        rightCtv.setText(text);
        rightCtv.setVisibility(VISIBLE);
    }

    public TextView getRightCtv() {
        return rightCtv;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
