package com.brarolix.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions, EasyPermissions-like: the screens request with their own codes and hand
 * onRequestPermissionsResult here, which calls back the receivers that implement
 * PermissionCallbacks.
 */
public class UtilPermission {

    public interface PermissionCallbacks {
        void onPermissionGranted(int requestCode, List<String> perms);

        void onPermissionDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermission(Context context, String perm) {
        return hasPermissions(context, perm);
    }

    /**
     * With no perms the loop does not run and the answer is true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The callers go ahead in onPermissionGranted as if they held every permission they asked for,
     * so it is called only when all of them were granted; otherwise onPermissionDenied gets the
     * refused ones (an interrupted request, with empty arrays, counts as denied too).
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // grantResults is index-aligned with permissions.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            // Receivers that do not implement PermissionCallbacks are passed over. Every one that
            // does gets the same lists.
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty() && denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionGranted(requestCode, granted);
                } else {
                    ((PermissionCallbacks) receiver).onPermissionDenied(requestCode, denied);
                }
            }
        }
    }
}
