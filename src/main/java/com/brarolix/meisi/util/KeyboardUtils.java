package com.brarolix.meisi.util;

import android.view.Window;

import com.brarolix.common.util.KeyboardUtil;

/**
 * The app's name for the keyboard helper; the listener itself is registered and kept by
 * com.brarolix.common.util.KeyboardUtil, so removing it goes there.
 */
public class KeyboardUtils {

    public static void unregisterSoftInputChangedListener(Window window) {
        KeyboardUtil.unregisterSoftInputChangedListener(window);
    }
}
