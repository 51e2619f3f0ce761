package com.brarolix.meisi.util;

import android.text.TextUtils;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.view.picselect.ImageVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads local pictures to the server's folder dir, all at once, under the host's progress dialog. The callback
 * runs once, on the main thread, after every upload has ended, with local path → URL of the ones that worked.
 */
public class UploadUtil {
    private static final UploadUtil INSTANCE = new UploadUtil();

    public interface UploadCallback {
        void uploadCallback(ConcurrentSkipListMap<String, String> localPathToUrl);
    }

    private UploadUtil() {
    }

    public static UploadUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Sends each picture's compressed file (its own file when it was not compressed); the map is keyed by that path.
     */
    public void uploadImage(BaseActivity activity, List<ImageVO> imgs, String dir, UploadCallback callback) {
        List<String> paths = new ArrayList<>();
        for (ImageVO img : imgs) {
            paths.add(TextUtils.isEmpty(img.getCompressPath()) ? img.getPath() : img.getCompressPath());
        }
        uploadImageByPath(activity, paths, dir, callback);
    }

    public void uploadImageByPath(final BaseActivity activity, List<String> localPaths, final String dir, final UploadCallback callback) {
        final ConcurrentSkipListMap<String, String> urls = new ConcurrentSkipListMap<>();
        final Api api = UtilRetrofit.getInstance().create(Api.class);
        activity.showProgressDialog();
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                activity.removeProgressDialog();
                callback.uploadCallback(urls);
            }

            @Override
            public void onError(Throwable e) {
                onComplete();
            }
        };
        activity.mDisposable.add(observer);
        Observable.fromIterable(localPaths)
                .flatMap(new Function<String, ObservableSource<BaseResult<String>>>() {
                    @Override
                    public ObservableSource<BaseResult<String>> apply(final String path) {
                        File file = new File(path);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                                RequestBody.create(MediaType.parse("image/*"), file));
                        return api.upload(RequestBody.create(MediaType.parse("text/plain"), dir), part)
                                .subscribeOn(Schedulers.io())
                                .doOnNext(new Consumer<BaseResult<String>>() {
                                    @Override
                                    public void accept(BaseResult<String> result) {
                                        if (result.getCode() == BaseObserver.SUCCESS && result.getData() != null) {
                                            urls.put(path, result.getData());
                                        }
                                    }
                                })
                                .onErrorResumeNext(Observable.<BaseResult<String>>empty());
                    }
                })
                .ignoreElements()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
