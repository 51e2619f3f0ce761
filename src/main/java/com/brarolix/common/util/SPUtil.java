/*
 * Lazily created singleton whose preferences file is opened again on each call through the
 * Application held by Utils, so Utils.init must run first; put picks the typed setter from the
 * value's runtime type.
 */
package com.brarolix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
public class SPUtil {

    private static SPUtil instance;

    public static synchronized SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("meisi", Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Long, Integer and Boolean are stored typed; anything else, such as a Float, is stored as
        // its toString text, and a null value is stored as a null string, which removes the key.
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * A missing key reads as "", 0L or 0.
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }
}
