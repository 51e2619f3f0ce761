/*
 * Device and app identity, read through the Application held by Utils.
 */
package com.brarolix.common.util;

import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class SystemUtil {

    public static String getVersionName() {
        try {
            return Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "" rather than null.
            return "";
        }
    }

    /**
     * The device's id; where the system has none, one made once and kept.
     */
    public static String getUniqueId() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without a system id, a UUID is made once and kept under "device_id" in SPUtil, so later
        // calls return that same value while the preferences last.
        if (TextUtils.isEmpty(id)) {
            id = SPUtil.getInstance().getString("device_id");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SPUtil.getInstance().put("device_id", id);
            }
        }
        return id;
    }
}
