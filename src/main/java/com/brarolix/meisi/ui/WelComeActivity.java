/*
 * Runs the splash screen's startup chain: it asks the server whether a newer Android release
 * exists, may show an update dialog, and then routes the user. checkUpdate ends in welcomeDeley on
 * every outcome; when the dialog opens, its cancel callback is what calls welcomeDeley.
 * welcomeDeley checks the stored user id and either opens the login screen or calls getUserInfo,
 * which refreshes the cached user and hands off to imLogin. Each branch that leaves the screen
 * starts the next activity and finishes this one, so the splash is not left in the back stack.
 */
package com.brarolix.meisi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.SPUtil;
import com.brarolix.common.util.SystemUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.bean.VersionResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.im.GenerateTestUserSig;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.home.dialog.VersionUpdateDialog;
import com.brarolix.meisi.ui.login.LoginActivity;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class WelComeActivity extends BaseActivity {

    /**
     * Held in a field because the cancel callback is created before the dialog exists and needs
     * the dialog later to read its cancel label and dismiss it.
     */
    private VersionUpdateDialog dialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets up the status bar through ImmersionBar and hides the inherited titleBar for the
        // splash layout.
        ImmersionBar.with(this)
                .init();
        titleBar.setVisibility(View.GONE);
    }

    private void checkUpdate() {
        // Sends the platform and the installed version name; the TreeMap keeps the parameters
        // sorted by key.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("os", "ANDROID");
        params.put("version", SystemUtil.getVersionName());
        BaseObserver<BaseResult<VersionResult>> observer = new BaseObserver<BaseResult<VersionResult>>(this, 4) {
            @Override
            public void success(BaseResult<VersionResult> result) {
                super.success(result);
                VersionResult data = result.getData();
                if (data != null) {
                    // The dialog appears only when the forced flag is not -1 and the server
                    // version differs from the version saved under "version". For example, a saved
                    // "2.1" and a server "2.1" skip straight to welcomeDeley.
                    if (data.getForced() != -1 &&
                            !TextUtils.equals(data.getVersion(), SPUtil.getInstance().getString("version"))) {
                        dialog = new VersionUpdateDialog(WelComeActivity.this, null,
                                new VersionUpdateDialog.OnCancleClickLis() {
                                    @Override
                                    public void onCancleClick() {
                                        // The offered version is saved only when the cancel button
                                        // carries the "cancel and don't remind again" label. That
                                        // suppresses the dialog for the same version on later
                                        // launches. In either case the dialog closes and startup
                                        // continues.
                                        if (TextUtils.equals("取消并不再提示", dialog.getTvCancle().getText().toString())) {
                                            SPUtil.getInstance().put("version", data.getVersion());
                                        }
                                        dialog.dismiss();
                                        welcomeDeley();
                                    }
                                });
                        dialog.setResult(data);
                        dialog.show();
                    } else {
                        welcomeDeley();
                    }
                } else {
                    welcomeDeley();
                }
            }

            @Override
            public void error(BaseResult<VersionResult> result) {
                // A failed version check does not block startup; it falls through to the same
                // routing as the no-update case.
                welcomeDeley();
            }
        };
        // The request runs on the io scheduler and results arrive on the main thread, because the
        // callbacks show a dialog and start activities.
        UtilRetrofit.getInstance().create(Api.class).version(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wel_come;
    }

    @Override
    protected void initData() {
        checkUpdate();
    }

    /**
     * Routes after a single timer tick. interval(0, 1, SECONDS) emits its first value 0 with no
     * initial delay and take(1) then completes, so onComplete runs on the main thread right after
     * that tick. The mapped value 1 - 0 = 1 is ignored by onNext.
     */
    private void welcomeDeley() {
        DisposableObserver<Long> observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // A positive stored user id means a previous session exists; an id of zero or less
                // sends the user to LoginActivity.
                long userId = UserManager.getUserId();
                if (userId > 0) {
                    getUserInfo(userId);
                } else {
                    intent(LoginActivity.class);
                    finish();
                }
            }
        };
        // The observer is added to mDisposable before subscribing, so the activity's disposable
        // container holds the pending timer.
        mDisposable.add(observer);
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return 1 - aLong;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Refreshes the stored user's profile by id before entering the app; a TreeMap keeps the
     * request parameters sorted by key.
     */
    private void getUserInfo(long userId) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("id", userId);
        BaseObserver<BaseResult<LoginResult>> observer = new BaseObserver<BaseResult<LoginResult>>(this, 11) {
            @Override
            public void success(BaseResult<LoginResult> result) {
                // Null data is routed to error, so a missing profile clears the session exactly
                // like a failed request.
                LoginResult data = result.getData();
                if (data != null) {
                    UserManager.setUserResult(data);
                    imLogin(data.getId() + "");
                } else {
                    error(result);
                }
            }

            @Override
            public void error(BaseResult<LoginResult> result) {
                // Clears the cached user info before returning to login, so a rejected id is not
                // kept.
                super.error(result);
                UserManager.clearUserInfo();
                intent(LoginActivity.class);
                finish();
            }
        };

        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).info(treeMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Logs into the IM SDK with the server user id and a signature from GenerateTestUserSig. A
     * failure returns to LoginActivity; a success sets auto_login to true and opens MainActivity.
     */
    private void imLogin(String userId) {
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {
            @Override
            public void onError(String module, final int code, final String desc) {
                LogUtil.e("imimimimimimi" + code + desc);
                intent(LoginActivity.class);
                finish();
            }

            @Override
            public void onSuccess(Object data) {
                LogUtil.e("imimimimimimi");
                SPUtil.getInstance().put("auto_login", true);
                intent(MainActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void initBundleData() {

    }
}
