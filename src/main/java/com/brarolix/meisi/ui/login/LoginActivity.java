/*
 * Logs a user in with a phone number and an SMS code. One click handler checks the number first,
 * then either asks the server for a code or sends phone and code to log in. A successful login
 * stores the phone and the user data, then logs in to TUIKit chat with the returned user id. Only
 * when that chat login succeeds does it set auto_login and move to MainActivity. Network calls run
 * on the io scheduler and deliver their results on the main thread.
 */
package com.brarolix.meisi.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.SPUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.im.GenerateTestUserSig;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.MainActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Log in with the phone number and the SMS code the server sends to it.
 */
public class LoginActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initBundleData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        titleBar.setVisibility(View.GONE);
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        // The field is filled with the phone saved by the last successful login.
        phoneEdit.setText(UserManager.getLoginPhone());
        // Both buttons share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.get_code_tv).setOnClickListener(this);
        findViewById(R.id.login_tv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        // Both buttons need an 11-character number first. An empty field gets "请输入手机号"; anything
        // else of the wrong length, for example "1380013800" with 10 characters, gets "请输入正确的手机号".
        if (phone.length() != 11) {
            showToast(TextUtils.isEmpty(phone) ? "请输入手机号" : "请输入正确的手机号");
            return;
        }
        if (v.getId() == R.id.get_code_tv) {
            getCode(phone);
        } else if (v.getId() == R.id.login_tv) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码");
                return;
            }
            login(phone, code);
        }
    }

    private void getCode(String phone) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("mobile", phone);
        BaseObserver<BaseResult> observer = new BaseObserver<BaseResult>(this, 13) {
            @Override
            public void success(BaseResult result) {
                showToast("验证码已发送");
            }
        };
        // Adding the observer to mDisposable lets it be disposed together with the activity's
        // other requests.
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).code(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void login(final String phone, String code) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        BaseObserver<BaseResult<LoginResult>> observer = new BaseObserver<BaseResult<LoginResult>>(this, 13) {
            @Override
            public void success(BaseResult<LoginResult> result) {
                // The phone and user are stored before the chat login. If that login then fails,
                // they stay saved, but auto_login is not set and the user stays on this screen.
                UserManager.setLoginPhone(phone);
                UserManager.setUserResult(result.getData());
                // The numeric id is turned into a string, because TUIKit identifies users by
                // string id.
                imLogin(result.getData().getId() + "");
            }
        };
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void imLogin(String userId) {
        // The user signature is computed on the device by GenerateTestUserSig from the user id
        // alone.
        TUIKit.login(userId, GenerateTestUserSig.genTestUserSig(userId), new IUIKitCallBack() {
            @Override
            public void onError(String module, int code, String desc) {
                showToast(desc);
            }

            @Override
            public void onSuccess(Object data) {
                // auto_login is written only after both the server login and the chat login have
                // succeeded.
                SPUtil.getInstance().put("auto_login", true);
                intent(MainActivity.class);
                // finish removes the login screen, so Back from MainActivity does not return here.
                finish();
            }
        });
    }
}
