package com.brarolix.common.util;

import android.app.Application;

/**
 * Holds the Application for the helpers that are called without a Context (SPUtil, SystemUtil,
 * UtilFile). The app sets it once in Application.onCreate.
 */
public class Utils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        // Null until init has run, so the helpers relying on it fail before Application.onCreate.
        return sApp;
    }
}
