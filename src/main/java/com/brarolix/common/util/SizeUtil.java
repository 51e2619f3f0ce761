package com.brarolix.common.util;

import android.content.res.Resources;

/**
 * Sizes without a Context: the system display metrics give the density and the screen width.
 */
public class SizeUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest, e.g. 5dp at density 2.75 gives 14px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
