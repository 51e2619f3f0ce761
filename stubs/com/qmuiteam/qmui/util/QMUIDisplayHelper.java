// Stand-in for QMUI 1.x's QMUIDisplayHelper (com.qmuiteam.qmui.util; not served for the support library):
// dp to pixel conversion.
package com.qmuiteam.qmui.util;

import android.content.Context;

public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
