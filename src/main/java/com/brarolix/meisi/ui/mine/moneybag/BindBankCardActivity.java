/*
 * Collects bank card details in a form, asks the server for an SMS code and submits the card
 * binding together with that code. Both buttons first pass checkInput. A code request disables the
 * get-code button, and a successful request starts a 150-step countdown that keeps the button
 * disabled. The request error path or the countdown's completion enables it again. Each network
 * and timer observer is added to mDisposable from BaseActivity. The view fields are filled by
 * BindBankCardActivity_ViewBinding.
 */
package com.brarolix.meisi.ui.mine.moneybag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.widget.ClearEditText;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class BindBankCardActivity extends BaseActivity {

    /**
     * These fields are assigned by the binding class and are null before binding and after unbind.
     */
    ClearEditText bankNameEdit;
    ClearEditText cardNoEdit;
    ClearEditText userNameEdit;
    ClearEditText bankCityEdit;
    ClearEditText branchNameEdit;
    ClearEditText mobileCodeEdit;
    TextView getCodeTv;
    TextView submitTv;
    ClearEditText mobileNoEdit;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }


    /**
     * Both cases run checkInput first, so a code cannot be requested until all six form fields
     * hold non-blank text.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_code_tv:
                //发送验证码
                if (checkInput()) {
                    // The button is disabled before the request so repeat taps cannot start a
                    // second one. The error callback enables it again, and success leaves it
                    // disabled for the countdown.
                    getCodeTv.setEnabled(false);
                    sendSms(mobileNoEdit.getText().toString().trim());
                }
                break;
            case R.id.submit_tv:
                if (checkInput()) {
                    // Only the submit path requires the verification code, and it checks the
                    // code's text before trimming.
                    if (TextUtils.isEmpty(mobileCodeEdit.getText().toString())) {
                        showToast("请输入验证码");
                        return;
                    }
                    //绑定银行卡
                    bindcard();
                }
        }
    }

    private void sendSms(String phone) {
        // The request body is a sorted map with the single key "mobile", holding the trimmed phone
        // number.
        final TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("mobile", phone);
        BaseObserver<BaseResult> observer = new BaseObserver<BaseResult>(this, 13) {

            @Override
            public void success(BaseResult result) {
                BindBankCardActivity.this.showToast("验证码发送成功");
                //发送成功之后的回调
                BindBankCardActivity.this.sendSmsSuccess();
            }

            @Override
            public void error(BaseResult result) {
                // Enables the button again after the base error handling, so the user can request
                // a new code.
                super.error(result);
                getCodeTv.setEnabled(true);
            }
        };
        mDisposable.add(observer);

        // The request runs on the io scheduler. Results are delivered on the main thread because
        // both callbacks change views.
        UtilRetrofit.getInstance().create(Api.class)
                .code(map)
                .subscribeOn(Schedulers.io())   //请求订阅在io线程
                .observeOn(AndroidSchedulers.mainThread())  //请求结束后回到主线程
                .subscribe(observer);
    }

    private void bindcard() {
        String bankName = bankNameEdit.getText().toString().trim();
        String cardNo = cardNoEdit.getText().toString().trim();
        String userName = userNameEdit.getText().toString().trim();
        String bankCity = bankCityEdit.getText().toString().trim();
        String branchName = branchNameEdit.getText().toString().trim();
        String mobileNo = mobileNoEdit.getText().toString().trim();
        String checkCode = mobileCodeEdit.getText().toString().trim();
        // All seven values are trimmed before they are put into the map under the keys the
        // bindCard endpoint receives.
        final TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("bankName", bankName);
        map.put("bankCardNumber", cardNo);
        map.put("bankUserName", userName);
        map.put("bankCity", bankCity);
        map.put("bankBranchName", branchName);
        map.put("mobile", mobileNo);
        map.put("checkCode", checkCode);
        BaseObserver<BaseResult> observer = new BaseObserver<BaseResult>(this, 13) {

            @Override
            public void success(BaseResult result) {
                BindBankCardActivity.this.showToast("绑定成功");
                // The screen closes only on success. On error the form and its contents stay in
                // place for another try.
                BindBankCardActivity.this.finish();
            }

            @Override
            public void error(BaseResult result) {
                super.error(result);
            }
        };
        mDisposable.add(observer);

        UtilRetrofit.getInstance().create(Api.class)
                .bindCard(map)
                .subscribeOn(Schedulers.io())   //请求订阅在io线程
                .observeOn(AndroidSchedulers.mainThread())  //请求结束后回到主线程
                .subscribe(observer);
    }

    /**
     * 发送验证码成功
     */
    private void sendSmsSuccess() {
        // Sets both the number of ticks and the first value shown.
        final long countdown = 150;
        DisposableObserver<Long> observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                //显示剩余秒数
                LogUtil.d("剩余时间" + aLong + "秒");
                // The first tick shows "150S(重新发送)", and each later tick is one lower.
                getCodeTv.setText(aLong + "S(重新发送)");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                //倒计时结束，让按钮可点击
                getCodeTv.setEnabled(true);
                getCodeTv.setText("发送验证码");
            }
        };
        mDisposable.add(observer);
        // interval emits 0 at once and then one value per second. take(150) keeps 0 to 149, and
        // map turns them into 150 down to 1. take completes right after the 150th item, so
        // onComplete follows the value 1 immediately.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdown)     //倒计时数字设置，项目为150，代表150秒
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return countdown - aLong;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        //需要设置开始倒计时时，按钮不可点击
                        LogUtil.d("开始了");
                        // Runs on the subscribing thread, which is the main thread here because
                        // sendSmsSuccess is called from the success callback.
                        getCodeTv.setEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Checks the fields in a fixed order and shows a toast only for the first empty one. Trimming
     * makes text made only of spaces count as empty. The code field and the format of the values
     * are not checked.
     */
    private boolean checkInput() {
        String bankName = bankNameEdit.getText().toString().trim();
        String cardNo = cardNoEdit.getText().toString().trim();
        String userName = userNameEdit.getText().toString().trim();
        String bankCity = bankCityEdit.getText().toString().trim();
        String branchName = branchNameEdit.getText().toString().trim();
        String mobileNo = mobileNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(bankName)) {
            showToast("请输入开户行");
            return false;
        }
        if (TextUtils.isEmpty(cardNo)) {
            showToast("请输入银行卡号");
            return false;
        }
        if (TextUtils.isEmpty(cardNo)) {
            showToast("请输入银行卡号");
            return false;
        }
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入开户名称");
            return false;
        }
        if (TextUtils.isEmpty(bankCity)) {
            showToast("请输入开户城市");
            return false;
        }
        if (TextUtils.isEmpty(branchName)) {
            showToast("请输入支行名");
            return false;
        }
        if (TextUtils.isEmpty(mobileNo)) {
            showToast("请输入手机号");
            return false;
        }
        return true;
    }

}
