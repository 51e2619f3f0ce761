package com.brarolix.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts screens with a left-to-right slide: the new screen comes in from the left while the old
 * one leaves to the right (the platform's slide animations).
 */
public class IntentUtil {

    public static void intentResultDIYLeftToRight(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        // A null bundle starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
        // overridePendingTransition has to follow the start call directly to apply to this
        // transition, so keep the two calls together.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void intentDIYLeftToRight(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
