// Stand-in for BGAQRCode's core.QRCodeView (a camera scanner view; there is no camera here): the "camera" takes a
// picture handed to it instead. startCamera takes the next picture: the one a test gave with
// ZXingView.setNextPicture(Bitmap) (used once), else the image file named by the Java system property
// meisi.scan_image; with none, it calls onScanQRCodeOpenCameraError. startSpot / startSpotAndShowRect then decode
// that picture on the main thread (posted, as a camera frame arrives) and call onScanQRCodeSuccess with the text,
// once per startSpot; a picture without a code gives no call, as a camera that sees none.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.io.IOException;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /**
         * Never called in this stub; the library calls it as the camera's frames turn dark or
         * light.
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static Bitmap nextPicture;

    private Delegate delegate;
    private Bitmap picture;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static synchronized void setNextPicture(Bitmap bitmap) {
        nextPicture = bitmap;
    }

    private static synchronized Bitmap takePicture() {
        Bitmap bitmap = nextPicture;
        nextPicture = null;
        String path = System.getProperty("meisi.scan_image");
        if (bitmap != null || path == null) {
            return bitmap;
        }
        // read through a stream of its own: BitmapFactory.decodeFile closes the file in a way the JVM refuses
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    protected abstract String processBitmapData(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        picture = takePicture();
        if (picture == null && delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        picture = null;
    }

    public void startSpot() {
        final Bitmap frame = picture;
        if (frame == null) {
            return;
        }
        post(() -> {
            if (frame != picture) {
                return;
            }
            String result = processBitmapData(frame);
            if (result != null && delegate != null) {
                delegate.onScanQRCodeSuccess(result);
            }
        });
    }

    /**
     * Draws no scan box here; the library also shows its scan rectangle.
     */
    public void startSpotAndShowRect() {
        startSpot();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }
}
