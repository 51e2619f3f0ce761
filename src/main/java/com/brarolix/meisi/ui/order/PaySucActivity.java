/*
 * Shows a payment-success screen for the order number left in UserManager. It clears that stored
 * number as soon as it reads it, so the screen loads the order only once. The order-detail
 * response fills a product card and a list of feed users, and their ids are saved as JSON in
 * SPUtil. Tapping a user's get-mail button fetches that user's current info and opens
 * OpenMailDialog. The detail link replaces this screen with OrderDetailActivity, and the back
 * button posts INTENT_FEED_DETAIL before closing.
 */
package com.brarolix.meisi.ui.order;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.SPUtil;
import com.brarolix.common.view.RecyclerviewDivider;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.OrderDetailResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.order.adapter.ReCommendAdapter;
import com.brarolix.meisi.ui.order.dialog.OpenMailDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class PaySucActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.product_img)
    ImageView productImg;
    @BindView(R.id.product_name_tv)
    TextView productNameTv;
    @BindView(R.id.product_des_tv)
    TextView productDesTv;
    @BindView(R.id.product_price_tv)
    TextView productPriceTv;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;

    private ReCommendAdapter mAdapter;
    /**
     * Filled in by requestData and read by onViewClicked. It stays empty if UserManager held no
     * order number.
     */
    private String orderSn;
    @BindView(R.id.data_con)
    ConstraintLayout dataCon;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pay_suc;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .titleBar(R.id.top_view)
                .init();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dataRv.setLayoutManager(layoutManager);
        mAdapter = new ReCommendAdapter();
        // Adds thin 0.5dp dividers between the recommended rows.
        dataRv.addItemDecoration(RecyclerviewDivider.newDrawableDivider().setColorResource(R.color.coloreaeaea,false).setSizeDp(0.5f));
        dataRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        requestData();
    }

    @OnClick(R.id.look_order_detail_tv)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("orderSn",orderSn);
        intent(OrderDetailActivity.class,bundle);
        finish();
    }

    private void requestData() {
        orderSn = UserManager.getOrderSn();
        if(TextUtils.isEmpty(orderSn)){
            return;
        }
        UserManager.setOrderSn("");
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("orderSn",orderSn);
        BaseObserver<BaseResult<OrderDetailResult>> observer = new BaseObserver<BaseResult<OrderDetailResult>>(this,13) {
            @Override
            public void success(BaseResult<OrderDetailResult> result) {
                super.success(result);
                OrderDetailResult data = result.getData();
                if(data != null){
                    StringBuffer buffer = new StringBuffer();
                    List<Integer> feedUserIds = new ArrayList<>();
                    if(data.getFeedUserList() != null){
                        for (OrderDetailResult.FeedUserListBean feedUserListBean : data.getFeedUserList()) {
                            feedUserIds.add(feedUserListBean.getId());
                        }
                       // Saved only when the list exists. An empty list is still saved, as the
                       // JSON text [].
                       SPUtil.getInstance().put("feedUserIds", new Gson().toJson(feedUserIds));
                    }
                    // Builds the title "letter from" followed by the first feed user's name only.
                    // With no names, the buffer stays empty.
                    if(data.getFeedUserNameList() != null && !data.getFeedUserNameList().isEmpty()){
                        buffer.append("来自");
                        buffer.append(data.getFeedUserNameList().get(0));
                        buffer.append("的信");
                    }

                    if(data.getProductList() != null && !data.getProductList().isEmpty()){
                        OrderDetailResult.ProductListBean productListBean = data.getProductList().get(0);
                        if(productListBean != null){
                            GlideUtil.loadImg(context,productListBean.getProductImg(),productImg);
                            // The title is shown only together with the first product. If there is
                            // no product, the title built above is never displayed.
                            productNameTv.setText(buffer.toString());
                            productDesTv.setText(productListBean.getProductName());
                        }
                    }

                    productPriceTv.setText("¥"+data.getOrderAmountStr());
                    // Hides the whole recommended section when there are no feed users, rather
                    // than showing an empty list.
                    if(data.getFeedUserList() != null && !data.getFeedUserList().isEmpty()){
                        dataCon.setVisibility(View.VISIBLE);
                        mAdapter.setNewData(data.getFeedUserList());
                    }else {
                        dataCon.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(BaseResult<OrderDetailResult> result) {
                super.error(result);
            }
        };
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).orderDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrderDetailResult.FeedUserListBean bean = mAdapter.getItem(position);
        if(view.getId() == R.id.get_mail_btn){
            // Only the get-mail button reacts. Other child views in the row are ignored.
            getCurrentInfo(bean.getId());
        }
    }

    private void getCurrentInfo(int id) {
        // Requests the chosen user's current info, with type fixed at 1. It opens the mail dialog
        // only when the response has data.
        TreeMap<String,Object> map = new TreeMap<>();
        map.put("userId",id);
        map.put("type",1);
        BaseObserver<BaseResult<FeedListResult.ContentBean>> observer = new BaseObserver<BaseResult<FeedListResult.ContentBean>>(this,13) {
            @Override
            public void success(BaseResult<FeedListResult.ContentBean> result) {
                super.success(result);
                FeedListResult.ContentBean data = result.getData();
                if(data != null){
                   new OpenMailDialog(PaySucActivity.this,data,true).show();
                }
            }

            @Override
            public void error(BaseResult<FeedListResult.ContentBean> result) {
                super.error(result);
            }
        };
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).feedCurrentInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void onBackPressed() {
        // Posted before the activity closes, and only on back press. Leaving through onViewClicked
        // does not post this event.
        EventBus.getDefault().post(new EventBusBean(EventBusBean.INTENT_FEED_DETAIL));
        super.onBackPressed();
    }
}
