// Stand-in for QMUI 1.x's QMUIDrawableHelper (com.qmuiteam.qmui.util; not served for the support library):
// draws a laid-out view into a bitmap.
package com.qmuiteam.qmui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class QMUIDrawableHelper {

    public static Bitmap createBitmapFromView(View view) {
        return createBitmapFromView(view, 1f);
    }

    /** The bitmap is the view's size times scale. */
    public static Bitmap createBitmapFromView(View view, float scale) {
        Bitmap bitmap = Bitmap.createBitmap((int) (view.getWidth() * scale), (int) (view.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }
}
