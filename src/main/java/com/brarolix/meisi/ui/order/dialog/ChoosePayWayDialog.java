/*
 * Offers two ways to pay for one order, identified by orderSn, and starts the chosen payment. A
 * click on a pay option posts the order to the server through Api, with paymentWay 2 for the
 * WeChat option and 1 for the Ali option, and the dialog is dismissed right after the request
 * starts. The WeChat path turns the server's signed fields into a PayReq and hands it to the
 * WeChat SDK. The Ali path passes the returned order string to pay, which runs the Alipay SDK and
 * opens PaySucActivity on success. Each subscription is added to the host activity's mDisposable.
 */
package com.brarolix.meisi.ui.order.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.WechatPayResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.pay.PayResult;
import com.brarolix.meisi.ui.order.PaySucActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;

public class ChoosePayWayDialog extends Dialog {
    /**
     * These three fields are package-visible so ChoosePayWayDialog_ViewBinding can assign them.
     */
    ImageView closeIm;
    ConstraintLayout wechatPayCon;
    ConstraintLayout aliPayCon;
    private BaseActivity context;
    private String orderSn;
    /**
     * Decides whether the host activity is finished after a successful Alipay payment.
     */
    private boolean needFinish;
    private int payWay;

    public ChoosePayWayDialog(BaseActivity context,boolean needFinish, String orderSn) {
        super(context, R.style.CustomDialog);
        this.orderSn = orderSn;
        this.context = context;
        this.needFinish=needFinish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_pay_way);
        // bind must follow setContentView, because the binding looks the views up in the window's
        // decor view.
        ButterKnife.bind(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        initView();
    }


    private void initView() {

    }

    /**
     * Public because the binding class calls it for all three bound views. Every click, including
     * close_im, ends in dismiss(), while a payment request started just before keeps running.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_im:
                break;
            case R.id.wechat_pay_con:
                payOrder();
                break;
            case R.id.ali_pay_con:
                payOrderByAli();
                break;
        }
        dismiss();
    }

    private void payOrderByAli() {
        // TreeMap keeps the request parameters ordered by key.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("orderSn", orderSn);
        map.put("clientType", "APP");
        map.put("paymentWay", 1);
        BaseObserver<BaseResult<String>> observer = new BaseObserver<BaseResult<String>>(context, 13) {
            @Override
            public void success(BaseResult<String> stringBaseResult) {
                super.success(stringBaseResult);
                String result = stringBaseResult.getData();
                // A null data string ends the flow without calling pay.
                if (result != null) {
                    pay(result);
                }
            }

            @Override
            public void error(BaseResult<String> data) {
                super.error(data);
            }
        };
        // Adding the observer to the activity's mDisposable lets the activity dispose this request
        // together with its other subscriptions.
        context.mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class)
                .payOrderByAli(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private void payOrder() {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("orderSn", orderSn);
        map.put("clientType", "APP");
        map.put("paymentWay", 2);
        BaseObserver<BaseResult<WechatPayResult>> observer = new BaseObserver<BaseResult<WechatPayResult>>(context, 13) {
            @Override
            public void success(BaseResult<WechatPayResult> wechatPayResultBaseResult) {
                super.success(wechatPayResultBaseResult);
                WechatPayResult result = wechatPayResultBaseResult.getData();
                if (result != null) {
                    // The dialog was already dismissed in onViewClicked, so this call only repeats
                    // it. The UserManager calls record the order number before the WeChat app
                    // takes over; this method does not handle the payment outcome.
                    dismiss();
                    UserManager.setNeedIntentOrderDetail(false);
                    UserManager.setOrderSn(orderSn);
                    // The API object is created without an app id and then registered with the
                    // appid the server returned; the same value goes into req.appId.
                    IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                    api.registerApp(result.getAppid());
                    PayReq req = new PayReq();
                    req.appId = result.getAppid();
                    req.partnerId = result.getPartnerid();
                    req.prepayId = result.getPrepayid();
                    req.packageValue = result.getPackageX();
                    req.nonceStr = result.getNoncestr();
                    req.timeStamp = result.getTimestamp();
                    req.sign = result.getSign();
                    api.sendReq(req);
                }

            }

            @Override
            public void error(BaseResult<WechatPayResult> data) {
                super.error(data);
            }
        };
        context.mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class)
                .payOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void pay(final String orderInfo) {

        Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> e) throws Exception {
                // payV2 blocks until the Alipay flow returns, so it runs on the io scheduler, and
                // only the result is observed on the main thread.
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                e.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        context.mDisposable.add(d);
                    }

                    @Override
                    public void onNext(Map<String, String> map) {
                        PayResult payResult = new PayResult(map);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        dismiss();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Only the success status stores the order number and opens
                            // PaySucActivity, and the host is finished only when needFinish is
                            // true. Any other status just closes the dialog.
                            UserManager.setOrderSn(orderSn);
                            context.intent(PaySucActivity.class);
                            if (needFinish){
                                context.finish();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
