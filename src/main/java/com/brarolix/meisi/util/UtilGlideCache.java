package com.brarolix.meisi.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of Glide's disk cache, and deleting a folder's content.
 */
public class UtilGlideCache {

    /**
     * Size of Glide's disk cache folder in MB with at most one decimal, e.g. "1.2MB" or "0MB".
     */
    public static String getCacheSize(Context context) {
        long size = getFolderSize(Glide.getPhotoCacheDir(context));
        return new DecimalFormat("0.#").format(size / 1024f / 1024f) + "MB";
    }

    /**
     * Glide forbids clearing the disk cache on the main thread, so it runs on a new thread.
     */
    public static void clearImageDiskCache(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /**
     * Deletes everything below path, and path itself when deleteThisPath is true.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }
}
