package com.brarolix.meisi.base;

import android.text.TextUtils;

import com.brarolix.common.base.BaseResult;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands a server answer to success() when its code is 0, else to error(); a network failure reaches error() with
 * code -1. The int code says what the call is: 13 a first load or a user's action and 11 a call whose errors the
 * caller shows itself (both with the loading dialog), 8 a pull-to-refresh, 6 a load-more, 4 a quiet call.
 */
public class BaseObserver<T extends BaseResult> extends DisposableObserver<T> {

    public static final int SUCCESS = 0;

    private final BaseActivity mActivity;
    private final int code;

    public BaseObserver(BaseActivity activity, int code) {
        mActivity = activity;
        this.code = code;
    }

    public BaseObserver(BaseFragment fragment, int code) {
        this(fragment.mActivity, code);
    }

    private boolean withDialog() {
        return code == 13 || code == 11;
    }

    @Override
    protected void onStart() {
        if (withDialog() && mActivity != null) {
            mActivity.showProgressDialog();
        }
    }

    @Override
    public void onNext(T t) {
        if (withDialog() && mActivity != null) {
            mActivity.removeProgressDialog();
        }
        if (t.getCode() == SUCCESS) {
            success(t);
        } else {
            error(t);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onError(Throwable e) {
        if (withDialog() && mActivity != null) {
            mActivity.removeProgressDialog();
        }
        BaseResult result = new BaseResult();
        result.setCode(-1);
        result.setMsg("网络连接失败，请稍后重试");
        error((T) result);
    }

    @Override
    public void onComplete() {
    }

    public void success(T t) {
    }

    public void error(T t) {
        if ((code == 13 || code == 8 || code == 6) && mActivity != null && !TextUtils.isEmpty(t.getMsg())) {
            mActivity.showToast(t.getMsg());
        }
    }
}
