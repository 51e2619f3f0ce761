package com.brarolix.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs: the bitmap is scaled down by SAMPLING, then a box blur of
 * RADIUS runs twice over it (rows, then columns), and the result is scaled back to the input's
 * size (so a following RoundedCorners keeps its radius).
 */
class BlurTransformation extends BitmapTransformation {

    /**
     * Glide caches by this id through equals, hashCode and updateDiskCacheKey. Change the suffix
     * whenever the output changes, or cached images of the old blur come back.
     */
    private static final String ID = "com.brarolix.common.util.BlurTransformation.1";
    private static final int SAMPLING = 4;
    private static final int RADIUS = 10;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Downscaling by 4 cuts the work sixteenfold and widens the blur; for example, 1080 x 720
        // becomes 270 x 180. The floor of 1 keeps tiny inputs at a size the pool accepts.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // A null source rect draws the whole bitmap, and FILTER_BITMAP_FLAG smooths the shrink.
        new Canvas(bitmap).drawBitmap(toTransform, null, new Rect(0, 0, width, height), paint);
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRows(pixels, turned, width, height);
        // turned holds the rows transposed, so this pass blurs the original columns and transposes
        // them back into the original layout in pixels.
        blurRows(turned, pixels, height, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        // The small bitmap goes back to the pool; only result leaves this method.
        pool.put(bitmap);
        return result;
    }

    /**
     * Averages each pixel of every row of src (w x h) with RADIUS neighbours on each side (edges
     * repeat) and writes the result transposed into dst (h x w), so a second call does the columns.
     */
    private static void blurRows(int[] src, int[] dst, int w, int h) {
        int div = 2 * RADIUS + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                // The first window is summed with indices clamped to the row. For w = 3, index 0
                // counts 11 times, 1 once and 2 nine times.
                int c = src[row + Math.min(Math.max(i, 0), w - 1)];
                // >>> keeps alpha unsigned in 0..255, and 21 * 255 per channel fits an int easily.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slide the window: drop the pixel leaving on the left and add the one entering on
                // the right, both clamped to the row ends.
                int out = src[row + Math.max(x - RADIUS, 0)];
                int in = src[row + Math.min(x + RADIUS + 1, w - 1)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
