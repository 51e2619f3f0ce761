package com.brarolix.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

public class UiUtil {

    /**
     * Puts the drawable beside the text: direction 1 left, 2 top, 3 right, 4 bottom; any other
     * direction (the callers pass -1) clears the compound drawables.
     */
    public static void setTextDrawable(Context context, TextView textView, @DrawableRes int resId, int direction) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // WithIntrinsicBounds sizes the drawable itself. All four slots are set on each call, so
        // any drawable already beside the text is replaced.
        textView.setCompoundDrawablesWithIntrinsicBounds(direction == 1 ? drawable : null,
                direction == 2 ? drawable : null,
                direction == 3 ? drawable : null,
                direction == 4 ? drawable : null);
    }
}
