// Stand-in for Luban (top.zibin.luban; not served in a fitting form): compresses an image off the main thread into
// the target folder (BitmapFactory sampling down to at most 1280 px on the long side, then JPEG quality 60) and
// reports on the main thread. Files not over the ignore size, or refused by the filter, are handed back as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {

        private String mPath;
        private int mIgnoreKb = 100;
        private String mTargetDir;
        private CompressionPredicate mPredicate;
        private OnCompressListener mListener;

        public Builder load(String path) {
            mPath = path;
            return this;
        }

        /** Files of at most this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            mIgnoreKb = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            mPredicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mListener.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }

        private File compress() throws IOException {
            File source = new File(mPath);
            if ((mPredicate != null && !mPredicate.apply(mPath)) || source.length() <= mIgnoreKb * 1024L)
                return source;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE)
                options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null)
                throw new IOException("Cannot decode image " + mPath);
            new File(mTargetDir).mkdirs();
            File target = new File(mTargetDir, UUID.randomUUID() + ".jpg");
            FileOutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }

        // Read through a stream of its own: BitmapFactory.decodeFile's own close fails under Robolectric on JDK 17.
        private Bitmap decode(BitmapFactory.Options options) throws IOException {
            try (FileInputStream in = new FileInputStream(mPath)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }
}
