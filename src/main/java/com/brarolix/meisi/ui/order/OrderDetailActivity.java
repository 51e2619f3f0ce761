/*
 * Shows one order fetched by its number and lets the user act on it. initData, and onNewIntent
 * when a new number arrives, call requestData, whose observer fills in the address, prices and
 * product rows and a bottom bar that depends on the status. For an unpaid order with time left,
 * countDown starts a one-second RxJava timer: each tick rewrites the status hint, and when it ends
 * the screen shows the order as cancelled. Clicks arrive through onViewClicked. They copy the
 * number, open the payment dialog, or call confirmReceived or cancelOrder, which on success post
 * an ORDER_REFRESH event and close the screen. orderSn and timer are the state these steps share,
 * and every request and timer is added to mDisposable.
 */
package com.brarolix.meisi.ui.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.OrderDetailResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.order.dialog.ChoosePayWayDialog;
import com.brarolix.meisi.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseActivity {
    /**
     * These package-private view fields are set by OrderDetailActivity_ViewBinding and set back to
     * null by its unbind, so any code here that runs after unbinding would get null.
     */
    TextView orderStatusTv;
    TextView orderStatusHintTv;
    TextView nameAndMobileTv;
    TextView addressTv;
    LinearLayout productLin;
    TextView productPriceTv;
    TextView moneyPayHintTv;
    TextView paidMoneyTv;
    TextView orderSnHintTv;
    TextView orderSnTv;
    TextView copyOrderSnTv;
    TextView createOrderTimeTv;
    TextView enterReceiveTv;
    TextView lookDetailTv;
    Group waitPayGroup;
    TextView payTv;
    TextView cancelOrderTv;
    ConstraintLayout bottomCon;
    /**
     * Holds the order number from the "orderSn" extra and is replaced in onNewIntent. Each request
     * here sends it as its only parameter.
     */
    private String orderSn;
    /** The countdown of the unpaid order shown; a reload stops it. */
    private Disposable timer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initBundleData() {
        // If the extra is missing this is null, and that null is put into the request map
        // unchanged.
        orderSn = getIntent().getStringExtra("orderSn");
    }

    /**
     * A new intent reuses this screen for another order, so the number is swapped and the old
     * countdown stopped before reloading; the reload hides the views shown for the old status.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        orderSn = intent.getStringExtra("orderSn");
        if (timer != null) {
            timer.dispose();
        }
        requestData(13);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        requestData(13);
    }

    /**
     * Sends a one-entry TreeMap to Api.orderDetail on the io scheduler and delivers the result on
     * the main thread, so success can update views directly. rc is passed to BaseObserver
     * unchanged.
     */
    private void requestData(int rc) {
        TreeMap<String, Object> objectTreeMap = new TreeMap<>();
        objectTreeMap.put("orderSn", orderSn);
        BaseObserver<BaseResult<OrderDetailResult>> baseObserver = new BaseObserver<BaseResult<OrderDetailResult>>(this, rc) {
            @Override
            public void success(BaseResult<OrderDetailResult> result) {
                super.success(result);
                final OrderDetailResult data = result.getData();
                // A null data leaves every view as it was; nothing is cleared.
                if (data != null) {
                    orderStatusTv.setText(data.getStatusStr());
                    orderSnTv.setText(data.getOrderSn());
                    createOrderTimeTv.setText(data.getCreatedTimeStr());
                    nameAndMobileTv.setText(data.getName() + "    " + data.getMobile());
                    addressTv.setText(data.getProvinceName() + data.getCityName() + data.getDistrictName() + data.getAddress());
                    // Amounts pass through StringUtil.fenByYuan as strings; the + "" turns the
                    // number into a String first.
                    productPriceTv.setText("¥" + StringUtil.fenByYuan(data.getProductAmount() + ""));
                    moneyPayHintTv.setText("实付金额：");
                    paidMoneyTv.setText("¥" + StringUtil.fenByYuan(data.getMoneyPaid() + ""));
                    // Both status-specific controls are hidden first so each case only turns on
                    // what it needs. Without this, a reload that changes the status from 3 to 8
                    // would leave the pay group showing.
                    waitPayGroup.setVisibility(View.GONE);
                    enterReceiveTv.setVisibility(View.GONE);
                    // Only codes 3 and 8 make bottomCon visible. Code 3 shows the pay/cancel group
                    // and code 8 the confirm-receipt button. The default case hides the bar and
                    // does not touch orderStatusHintTv.
                    switch (data.getOrderStatus()) {
                        case 3://待付款
                            moneyPayHintTv.setText("应付金额：");
                            // The amount due is shown exactly as the server formats it, with no ¥
                            // prefix and no fenByYuan, unlike the other amounts.
                            paidMoneyTv.setText(data.getNeedPayAmountStr());
                            bottomCon.setVisibility(View.VISIBLE);
                            waitPayGroup.setVisibility(View.VISIBLE);
                            // A countdown of zero or less starts no timer, and the hint keeps its
                            // earlier text.
                            if (data.getCountdown()>0){
                                countDown(data.getCountdown());
                            }
                            break;
                        case 13://已取消
                            bottomCon.setVisibility(View.GONE);
                            orderStatusHintTv.setText("您的订单已取消");
                            break;
                        case 5://处理中
                        case 6:
                            bottomCon.setVisibility(View.GONE);
                            orderStatusHintTv.setText("您的订单正在处理中，请您耐心等待");
                            break;
                        case 8://已到货，待确认
                            bottomCon.setVisibility(View.VISIBLE);
                            enterReceiveTv.setVisibility(View.VISIBLE);
                            orderStatusHintTv.setText("您的订单已到货，请您确认");
                            break;
                        case 9://已完成
                            bottomCon.setVisibility(View.GONE);
                            orderStatusHintTv.setText("您的订单完成");
                            break;
                        default:
                            bottomCon.setVisibility(View.GONE);
                            break;
                    }
                    // The rows are cleared before rebuilding so that a reload does not stack a
                    // second copy of the products.
                    productLin.removeAllViews();
                    if (data.getProductList() != null) {
                        if (!data.getProductList().isEmpty()) {
                            for (OrderDetailResult.ProductListBean productListBean : data.getProductList()) {
                                // The item is inflated with a null parent, so productLin's default
                                // layout params replace any layout_ attributes on the item's root.
                                View view = LayoutInflater.from(context).inflate(R.layout.item_order_product, null);
                                ImageView imageView = view.findViewById(R.id.product_img);
                                TextView nameTv = view.findViewById(R.id.product_name_tv);
                                TextView desTv = view.findViewById(R.id.product_des_tv);
                                GlideUtil.loadImg(context, productListBean.getProductImg(), imageView);
                                nameTv.setText("来自" + productListBean.getFeedUserName() + "的信");
                                // The description is set only when the product name is non-empty;
                                // otherwise the item keeps its layout default.
                                if (!TextUtils.isEmpty(productListBean.getProductName())) {
                                    desTv.setText(productListBean.getProductName());
                                }
                                productLin.addView(view);
                            }
                        }
                    }

                }
            }

            @Override
            public void error(BaseResult<OrderDetailResult> result) {
                super.error(result);
            }
        };
        mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class).orderDetail(objectTreeMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }
    /**
     * Observable.interval emits tick indexes 0, 1, 2 … starting at once, on RxJava's computation
     * scheduler. take keeps countdown of them, and map turns index n into countdown − n. For
     * countdown 3 the hint shows 3 at 0 s, 2 at 1 s and 1 at 2 s, and onComplete fires right after
     * that last tick.
     */
    private void countDown(final int countdown) {
        DisposableObserver<Long> disposableObserver = new DisposableObserver<Long>() {
            @Override
            public void onError(Throwable e) {
                // An error is only printed; the hint keeps the last time it showed.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // Only the screen changes here; no request is sent, and the amount and buttons
                // other than bottomCon are left as they are.
                orderStatusTv.setText("已取消");
                orderStatusHintTv.setText("您的订单已经超时为支付取消");
                bottomCon.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Long secondsLeft) {
                // The remaining seconds are formatted by StringUtil.secondToTime.
                orderStatusHintTv.setText("剩余时间" + StringUtil.secondToTime(secondsLeft) + "超时自动关闭");
            }
        };
        // A reload through onNewIntent disposes this timer before the next one starts.
        timer = disposableObserver;
        mDisposable.add(disposableObserver);
        // 每秒发出剩余秒数
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdown)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // aLong starts at 0, so the first value emitted is countdown itself.
                        return countdown - aLong;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposableObserver);
    }

    /**
     * Picks the action by view id. Bound ids with no case, such as look_detail_tv and
     * wait_pay_group, fall to default and do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.enter_receive_tv:
                confirmReceived(orderSn);
                break;
            case R.id.cancel_order_tv:
                cancelOrder(orderSn);
                break;
            case R.id.copy_order_sn_tv:
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the displayed number, trimmed, rather than the orderSn field, under a
                // null clip label.
                ClipData clipData = ClipData.newPlainText(null, orderSnTv.getText().toString().trim());
                cmb.setPrimaryClip(clipData);
                showToast("复制成功");
                break;
            case R.id.pay_tv:
                new ChoosePayWayDialog(this, true, orderSn).show();
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same request pattern as requestData with rc 13. On success it shows a toast,
     * posts ORDER_REFRESH on the default EventBus and finishes; errors are left to BaseObserver.
     */
    public void confirmReceived(String orderSn) {
        TreeMap<String, Object> objectTreeMap = new TreeMap<>();
        objectTreeMap.put("orderSn", orderSn);
        BaseObserver<BaseResult> baseObserver = new BaseObserver<BaseResult>(this, 13) {
            @Override
            public void success(BaseResult result) {
                super.success(result);
                showToast("签收成功");
                EventBus.getDefault().post(new EventBusBean(EventBusBean.ORDER_REFRESH));
                finish();
            }

            @Override
            public void error(BaseResult result) {
                super.error(result);
            }
        };
        mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class).confirmReceived(objectTreeMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * Works like confirmReceived but calls Api.cancelOrder. The parameter shadows the orderSn
     * field, and onViewClicked passes that field in.
     */
    public void cancelOrder(String orderSn) {
        TreeMap<String, Object> objectTreeMap = new TreeMap<>();
        objectTreeMap.put("orderSn", orderSn);
        BaseObserver<BaseResult> baseObserver = new BaseObserver<BaseResult>(this, 13) {
            @Override
            public void success(BaseResult result) {
                super.success(result);
                showToast("取消成功");
                EventBus.getDefault().post(new EventBusBean(EventBusBean.ORDER_REFRESH));
                finish();
            }

            @Override
            public void error(BaseResult result) {
                super.error(result);
            }
        };
        mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class).cancelOrder(objectTreeMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

}
