// Stand-in for QMUI 1.x's QMUIRoundButton (com.qmuiteam.qmui.widget.roundwidget; not served for the support
// library): a Button whose plain colour background (android:background="#rrggbb") is drawn with fully rounded ends.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class QMUIRoundButton extends Button {

    private GradientDrawable mBackground;

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) {
            mBackground = new GradientDrawable();
            mBackground.setColor(((ColorDrawable) getBackground()).getColor());
            setBackgroundDrawable(mBackground);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBackground != null)
            mBackground.setCornerRadius(Math.min(w, h) / 2f);
    }
}
