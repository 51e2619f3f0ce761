/*
 * An Android checkout screen that previews an order's price, creates the order and starts payment.
 * On every resume it copies the user's default address into the shared param map and, until an
 * order has been created, asks the server for a price preview with the current use-balance choice.
 * A tap on a pay button disables both buttons, checks the address and creates the order through
 * the WeChat or Alipay endpoint; type 3 switches every call to its Custom variant. The create
 * reply's orderSn then picks the next screen: the pay-success screen, the WeChat or Alipay SDK, or
 * the order detail screen.
 */
package com.brarolix.meisi.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.AliPayResult;
import com.brarolix.meisi.bean.CreateOrderByWechatResult;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.UserAddressResult;
import com.brarolix.meisi.bean.ViewOrderResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.pay.PayResult;
import com.brarolix.meisi.ui.mine.address.SelectAddressActivity;
import com.brarolix.meisi.util.ClickUtil;
import com.brarolix.meisi.util.StringUtil;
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

import org.greenrobot.eventbus.EventBus;

public class MakeOrderActivity extends BaseActivity {
    TextView nameAndMobileTv;
    TextView addressTv;
    TextView sendTimeTv;
    TextView payMoneyTv;
    TextView titleTv;
    TextView amountMoneyTv;
    TextView balanceTv;
    ImageView checkImg;
    TextView shippingMoneyTv;
    ConstraintLayout wechatPayCon;
    ConstraintLayout aliPayCon;

    /**
     * Request map that lives as long as the activity: onResume keeps "address" current, and each
     * create call adds its keys to it, so keys from an earlier attempt are still there for the
     * next one. Both create methods rewrite onlinePlat, orderSource, useBalance and userId, so
     * those are always fresh.
     */
    TreeMap<String, Object> param = new TreeMap<>();

    /**
     * Stays true until a create call succeeds; after that, onResume no longer requests a preview.
     */
    private boolean needViewOrder = true;
    /**
     * 0 or 1, sent as "useBalance"; each successful preview overwrites it with the server's value.
     */
    private int useBalance = 0;
    /** The useBalance the checkbox shows; a failed preview puts useBalance back to it. */
    private int shownUseBalance = 0;
    private UserAddressResult.ContentBean address;
    /**
     * Balance amount from the last preview; the check box toggle is ignored while it is 0 or less,
     * which includes the time before the first preview returns.
     */
    private int balance = 0;
    /**
     * Set from each create reply; pay() reads it to choose the next screen and to fill the bundle
     * for it.
     */
    private String orderSn;
    /**
     * Read from the intent, -1 when the extra is absent; 3 selects the Custom endpoints and adds
     * amount 1 and feedId to requests.
     */
    private int type;
    private int feedId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_make_order;
    }

    @Override
    protected void initBundleData() {
        type = getIntent().getIntExtra("type", -1);
        feedId = getIntent().getIntExtra("feedId", -1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).titleBar(R.id.top_view).init();
        // For type 3 these are placeholder texts; onResume overwrites the two address views right
        // after, whether or not an address exists.
        if (type == 3) {
            titleTv.setText("请输入TA的地址");
            nameAndMobileTv.setText("请输入TA的地址");
            addressTv.setText("告诉MISSTA的地址");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The address comes only from UserManager's default and is re-read on every resume, so
        // returning from SelectAddressActivity refreshes the screen here, not in onActivityResult.
        if (UserManager.getDefaultAddress() != null) {
            address = UserManager.getDefaultAddress();
            param.put("address", address);
            StringBuffer stringBuffer = new StringBuffer().append(address.getProvinceName()).append(address.getCityName())
                    .append(address.getDistrictName()).append("   ").append(address.getAddress());
            nameAndMobileTv.setText(address.getName() + "   " + StringUtil.getHideMobile(address.getMobile()));
            addressTv.setText(stringBuffer.toString());
        } else {
            // A null address makes both create methods stop at their address check and turn the
            // buttons back on.
            param.put("address", null);
            if (type == 3) {
                nameAndMobileTv.setText("请输入TA的地址");
                addressTv.setText("告诉MISSTA的地址");
            } else {
                nameAndMobileTv.setText("告诉MISS您的地址");
                addressTv.setText("您还没有收货地址，请点击新增");
            }
        }
        if (needViewOrder) {
            viewOrder();
        }

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_con:
                Bundle bundle = new Bundle();
                // The current address is handed to the picker only when one is set; request code
                // 11.
                if (param.get("address") != null) {
                    bundle.putParcelable("address", (UserAddressResult.ContentBean) param.get("address"));
                }
                intentBundleForResult(SelectAddressActivity.class, bundle, 11);
                break;
            case R.id.check_img:
                if (balance <= 0) {
                    return;
                }
                // Flips the flag and asks for a new preview; the check image changes only when the
                // preview returns. For example, 0 becomes 1, and if the preview fails the flag
                // goes back to 0.
                if (useBalance == 0) {
                    useBalance = 1;
                } else {
                    useBalance = 0;
                }
                viewOrder();
                break;
            case R.id.wechat_pay_con:
                // Payment buttons are disabled before the create call is started, and they are
                // turned back on by the validation and error paths.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                setPayEable(false);
                createOrderByWechat();
                break;
            case R.id.ali_pay_con:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                setPayEable(false);
                createOrder();
                break;
        }
    }

    private void createOrderByWechat() {
        // Reads the address from param, which onResume keeps in step with the default address.
        if (param.get("address") == null) {
            showToast("请选择地址");
            setPayEable(true);
            return;
        }
        // These two keys are set only for type 3, and they stay in param afterwards.
        if (type == 3) {
            param.put("amount", 1);
            param.put("feedId", feedId);
        }
        param.put("useBalance", useBalance);
        // Besides the endpoint, this value (2 here, 1 in createOrder) is the only request key that
        // differs between the two pay channels.
        param.put("onlinePlat", 2);
        param.put("orderSource", "3");
        param.put("userId", UserManager.getUserId());
        final BaseObserver<BaseResult<CreateOrderByWechatResult>> baseObserver
                = new BaseObserver<BaseResult<CreateOrderByWechatResult>>(this, 13) {
            @Override
            public void success(BaseResult<CreateOrderByWechatResult> result) {
                super.success(result);
                // The order now exists, so a later resume must not request another preview.
                needViewOrder = false;
                EventBus.getDefault().post(new EventBusBean(EventBusBean.CLOSE_SHOPPING_CAR));
                CreateOrderByWechatResult data = result.getData();
                if (data != null) {
                    orderSn = data.getOrderSn();
                    // When no payment is needed, the success screen opens. Otherwise orderSn and
                    // the order-detail flag are stored in UserManager and a WeChat pay request is
                    // built from the server's payInfo. In both cases the activity finishes right
                    // away and does not wait for the payment result.
                    if (!data.isNeedPay()) {
                        UserManager.setOrderSn(orderSn);
                        intent(PaySucActivity.class);
                    } else {
                        UserManager.setOrderSn(orderSn);
                        UserManager.setNeedIntentOrderDetail(true);
                        CreateOrderByWechatResult.PayInfoBean payInfo = data.getPayInfo();
                        // The API object is created without an app id and registered with the
                        // appid from the reply just before sending.
                        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                        api.registerApp(payInfo.getAppid());
                        PayReq req = new PayReq();
                        req.appId = payInfo.getAppid();
                        req.partnerId = payInfo.getPartnerid();
                        req.prepayId = payInfo.getPrepayid();
                        req.packageValue = payInfo.getPackageX();
                        req.nonceStr = payInfo.getNoncestr();
                        req.timeStamp = payInfo.getTimestamp();
                        req.sign = payInfo.getSign();
                        api.sendReq(req);
                    }
                    finish();
                } else {
                    setPayEable(true);
                }
            }

            @Override
            public void error(BaseResult<CreateOrderByWechatResult> result) {
                super.error(result);
                setPayEable(true);
            }
        };
        // Added to mDisposable, the same container pay() uses for its subscription.
        mDisposable.add(baseObserver);
        // Both branches send the same param map with the same observer; only the endpoint differs.
        if (type == 3){
            UtilRetrofit.getInstance().create(Api.class)
                    .createOrderByWechatCustom(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseObserver);
        }else {
            UtilRetrofit.getInstance().create(Api.class)
                    .createOrderByWechat(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseObserver);
        }
    }

    private void viewOrder() {
        // A local map that shadows the field, so a preview never adds keys to the create request.
        // It holds only address (possibly null), useBalance and the type-3 keys.
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("address", address);
        param.put("useBalance", useBalance);
        if (type == 3) {
            param.put("amount", 1);
            param.put("feedId", feedId);
        }

        final BaseObserver<BaseResult<ViewOrderResult>> baseObserver = new BaseObserver<BaseResult<ViewOrderResult>>
                (this, 13) {
            @Override
            public void success(BaseResult<ViewOrderResult> result) {
                super.success(result);
                ViewOrderResult data = result.getData();
                if (data != null) {
                    // The server's value wins: if 1 was sent but 0 comes back, the box shows
                    // unchecked and the next tap sends 1 again.
                    useBalance = data.getUseBalance();
                    shownUseBalance = useBalance;
                    if (useBalance == 1) {
                        checkImg.setImageResource(R.mipmap.icon_check);
                    } else {
                        checkImg.setImageResource(R.mipmap.icon_un_check);
                    }
                    // The "Yuan" strings are only displayed; the integer balance below is what
                    // gates the toggle.
                    amountMoneyTv.setText("¥" + data.getPriceYuan());
                    payMoneyTv.setText("¥" + data.getOrderAmountYuan());
                    shippingMoneyTv.setText("¥" + data.getShippingFeeYuan());
                    balanceTv.setText("¥" + data.getBalanceAmountYuan());
                    balance = data.getBalanceAmount();
                    // An empty delivery date leaves the previous delivery text in place.
                    if (!TextUtils.isEmpty(data.getDeliveryDate())) {
                        sendTimeTv.setText("预计" + data.getDeliveryDate() + "送达");
                    }
                }
            }

            @Override
            public void error(BaseResult<ViewOrderResult> result) {
                super.error(result);
                // Undoes the toggle that started this preview, so the flag matches the check image
                // again.
                useBalance = shownUseBalance;
                if (result != null && result.getCode() == 7000100) {
                    finish();
                }
            }
        };
        mDisposable.add(baseObserver);
        if (type==3) {
            UtilRetrofit.getInstance().create(Api.class)
                    .viewOrderCustom(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseObserver);
        }else {
            UtilRetrofit.getInstance().create(Api.class)
                    .viewOrder(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseObserver);
        }
    }

    private void createOrder() {
        if (param.get("address") == null) {
            showToast("请选择地址");
            setPayEable(true);
            return;
        }
        if (type == 3) {
            param.put("amount", 1);
            param.put("feedId", feedId);
        }
        param.put("onlinePlat", 1);
        param.put("orderSource", "3");
        param.put("useBalance", useBalance);
        param.put("userId", UserManager.getUserId());
        final BaseObserver<BaseResult<AliPayResult>> baseObserver = new BaseObserver<BaseResult<AliPayResult>>(this, 13) {
            @Override
            public void success(BaseResult<AliPayResult> result) {
                super.success(result);
                AliPayResult data = result.getData();
                // Set before the null check, so even a success with no data stops later previews.
                needViewOrder = false;
                // As in the WeChat path, a success with no data turns the buttons back on.
                if (data == null) {
                    setPayEable(true);
                    return;
                }
                orderSn = data.getOrderSn();
                EventBus.getDefault().post(new EventBusBean(EventBusBean.CLOSE_SHOPPING_CAR));
                // A non-empty payInfo string goes to the Alipay SDK; an empty one turns the
                // buttons back on, and this screen stays open.
                if (data.isNeedPay()) {
                    if (!TextUtils.isEmpty(data.getPayInfo())) {
                        pay(data.getPayInfo());
                    } else {
                        setPayEable(true);
                    }
                } else {
                    UserManager.setOrderSn(orderSn);
                    intent(PaySucActivity.class);
                    finish();
                }
            }

            @Override
            public void error(BaseResult<AliPayResult> result) {
                super.error(result);
                setPayEable(true);
            }
        };
        mDisposable.add(baseObserver);
        // As in the WeChat path, type 3 picks the Custom endpoint and both branches share param
        // and the observer.
        if (type == 3) {
            UtilRetrofit.getInstance().create(Api.class)
                    .createOrderCustom(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseObserver);
        } else {
            UtilRetrofit.getInstance().create(Api.class)
                    .createOrder(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseObserver);
        }

    }

    /**
     * Runs the Alipay payV2 call on an io thread and handles the returned map on the main thread.
     * The subscription goes into mDisposable, and every status leads to finish().
     */
    public void pay(final String orderInfo) {
        Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> e) throws Exception {
                PayTask alipay = new PayTask(MakeOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                e.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Map<String, String>>() {

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);
            }

            @Override
            public void onNext(Map<String, String> map) {
                // Any resultStatus other than "9000" opens the order detail screen for orderSn
                // instead of the success screen, and both paths close this activity.
                PayResult payResult = new PayResult(map);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    UserManager.setOrderSn(orderSn);
                    intent(PaySucActivity.class);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderSn", orderSn);
                    intent(OrderDetailActivity.class, bundle);
                    finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both pay containers are always switched together, so one payment channel cannot start while
     * the other is in flight.
     */
    private void setPayEable(boolean en) {
        wechatPayCon.setEnabled(en);
        aliPayCon.setEnabled(en);
    }
}
