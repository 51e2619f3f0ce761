/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null".
 */
package com.brarolix.common.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "meisi";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
