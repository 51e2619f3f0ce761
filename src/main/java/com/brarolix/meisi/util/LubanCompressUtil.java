/*
 * Compresses local images with the Luban library into the app cache directory and records each
 * result on its ImageVO, using the original path when compression fails. The two list methods
 * start one asynchronous Luban job per image and count finished jobs in a counter local to each
 * call. When that count reaches the list size they call the CompressCallback. compress also shows
 * a progress dialog on the activity first and removes it at that same point. compressSingle does
 * the same for one image and reports through CompressCallbackBySingle, and all callers share one
 * instance reached through getInstance.
 */
package com.brarolix.meisi.util;

import android.text.TextUtils;

import com.brarolix.common.util.UtilFile;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.view.picselect.ImageVO;

import java.io.File;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LubanCompressUtil {

    /**
     * Holder class: INSTANCE is created only when getInstance first touches this class, so the
     * JVM's class initialisation builds the object lazily and once.
     */
    public static class LubanCompressUtilInstance {
        private static final LubanCompressUtil INSTANCE = new LubanCompressUtil();
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private LubanCompressUtil() {

    }

    public static LubanCompressUtil getInstance() {
        return LubanCompressUtilInstance.INSTANCE;
    }

    /**
     * 压缩图片，用本地路径
     *
     * @param activity BaseActivity对象
     * @param imgs     图片集合list
     * @param callback 回调方法函数
     */
    public void compress(BaseActivity activity, List<ImageVO> imgs, CompressCallback callback) {
        // Counts finished images, successful or failed, of this batch alone, so batches started
        // together don't mix their counts.
        final int[] compressNum = {0};//图片压缩数量
        // A null or empty list has nothing to compress: it returns before the progress dialog is
        // shown, with no callback.
        if (imgs == null || imgs.isEmpty())
            return;
        activity.showProgressDialog();
        for (final ImageVO img : imgs) {
            // Each image gets its own Luban request, and launch() runs it asynchronously, so the
            // loop returns before any result and completion is only detected through the
            // listener's count.
            Luban.with(activity)
                    .load(img.getPath())
                    .ignoreBy(100)
                    .setTargetDir(UtilFile.getCachePath(activity))
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // GIFs, whatever the case of the extension, and empty paths are
                            // excluded from compression and keep their original file.
                            return (!TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // compressPath holds the file Luban produced, which is written under
                            // the cache directory set above.
                            img.setCompressPath(file.getPath());
                            compressNum[0]++;
                            // The callback fires exactly once, when the count reaches the list
                            // size.
                            if (compressNum[0] >= imgs.size()) {
                                // The dialog is removed only after the last image, whichever of
                                // the two listener methods reports it.
                                activity.removeProgressDialog();
                                if (callback != null)
                                    callback.compressCallback(imgs);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the original path is stored instead, so every ImageVO has
                            // a usable compressPath by the time the callback fires.
                            img.setCompressPath(img.getPath());
                            // Failures count toward completion too; without this increment a
                            // single error would keep the dialog up and stop the callback from
                            // ever running.
                            compressNum[0]++;
                            e.printStackTrace();
                            if (compressNum[0] >= imgs.size()) {
                                activity.removeProgressDialog();
                                if (callback != null)
                                    callback.compressCallback(imgs);
                            }
                        }
                    }).launch();
        }
    }

    /**
     * 压缩图片，用本地路径，不显示加载圈
     *
     * @param activity BaseActivity对象
     * @param imgs     图片集合list
     * @param callback 回调方法函数
     */
    public void compressNoDialog(BaseActivity activity, List<ImageVO> imgs, CompressCallback callback) {
        final int[] compressNum = {0};
        // Only null is checked here; an empty list starts no job, so the callback is never called.
        if (imgs == null)
            return;
        for (final ImageVO img : imgs) {
            Luban.with(activity)
                    .load(img.getPath())
                    .ignoreBy(100)
                    .setTargetDir(UtilFile.getCachePath(activity))
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return (!TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            img.setCompressPath(file.getPath());
                            compressNum[0]++;
                            // Same completion rule as compress, but with no dialog to remove.
                            if (compressNum[0] >= imgs.size()) {
                                if (callback != null)
                                    callback.compressCallback(imgs);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            img.setCompressPath(img.getPath());
                            compressNum[0]++;
                            e.printStackTrace();
                            if (compressNum[0] >= imgs.size()) {
                                if (callback != null)
                                    callback.compressCallback(imgs);
                            }
                        }
                    }).launch();
        }
    }

    /**
     * 压缩单张图片，用本地路径，不显示加载圈
     *
     * @param activity BaseActivity对象
     * @param img     图片对象
     * @param callback 回调方法函数
     */
    public void compressSingle(BaseActivity activity, ImageVO img, CompressCallbackBySingle callback) {
        // No counter is needed here: the callback runs as soon as this one job reports success or
        // failure.
        Luban.with(activity)
                .load(img.getPath())
                .ignoreBy(100)
                .setTargetDir(UtilFile.getCachePath(activity))
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return (!TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        img.setCompressPath(file.getPath());
                        if (callback != null)
                            callback.compressCallback(img);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to the original path, matching the list methods.
                        img.setCompressPath(img.getPath());

                        e.printStackTrace();

                        if (callback != null)
                            callback.compressCallback(img);
                    }
                }).launch();
    }

    /**
     * 回调方法，当图片压缩完成后（失败时使用原图路径），进行回调操作
     */
    public interface CompressCallback {
        /**
         * Receives the same list that was passed in, with compressPath set on every element.
         */
        public void compressCallback(List<ImageVO> imgs);
    }

    /**
     * 回调方法，当图片压缩完成后（失败时使用原图路径），进行回调操作
     */
    public interface CompressCallbackBySingle {
        /**
         * Receives the same ImageVO, with compressPath set to either the compressed path or the
         * original path.
         */
        public void compressCallback(ImageVO img);
    }
}
