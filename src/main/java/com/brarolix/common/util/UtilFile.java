/*
 * Files in the app's cache folder, with external storage preferred.
 */
package com.brarolix.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UtilFile {

    /**
     * The app's cache folder, without a trailing "/".
     */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            // getExternalCacheDir returns null when shared storage is unavailable, so the internal
            // cache is used instead.
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Writes the bitmap as getCachePath(context) + name + ".png".
     */
    public static void savePic(Context context, Bitmap bitmap, String name) {
        // No separator is added, so a name such as "/avatar" gives <cache>/avatar.png; a failed
        // write is only logged.
        try (FileOutputStream out = new FileOutputStream(getCachePath(context) + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e(e.toString());
        }
    }
}
