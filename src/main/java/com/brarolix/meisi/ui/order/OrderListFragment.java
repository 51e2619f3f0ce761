/*
 * Shows a paged list of orders, optionally filtered by the status given to newInstance, and lets
 * the user act on each order. The first page loads once through onLazyLoadOnce. After that,
 * pull-to-refresh resets the shared page counter to 1 and load-more asks for the current counter.
 * Both go through requestData, whose success callback either replaces or appends the adapter data.
 * The counter moves forward only after a response that has content. Cancelling or confirming an
 * order, or an ORDER_REFRESH event from EventBus, reloads the list from page 1. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.brarolix.meisi.ui.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.view.RecyclerviewDivider;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseFragment;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.OrderListResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.order.adapter.OderListAdapter;
import com.brarolix.meisi.ui.order.dialog.ChoosePayWayDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表
 */

public class OrderListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {


    /**
     * Set by OrderListFragment_ViewBinding from the inflated layout and set back to null by its
     * unbind, so it is only usable between those two calls.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private static final String ARG_PARAM1 = "param1";
    /**
     * Status filter sent as orderStatus. A value of -1 leaves the parameter out and lists every
     * status. Without arguments it stays 0, so status 0 is sent.
     */
    private int mParam1;
    private OderListAdapter mAdapter;
    /**
     * Next page to request, counted from 1. onRefresh resets it and requestData's success path
     * increments it. After the first page loads it is 2, so the next load-more asks for page 2.
     */
    private int page = 1;

    public OrderListFragment() {
    }

    /**
     * Keeps the status in the arguments Bundle so onCreate can read it back even when the fragment
     * is recreated by the system.
     */
    public static OrderListFragment newInstance(int param1) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
        }
        // Needed for onGetMessage to receive events; it must be balanced by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

    }


    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new OderListAdapter();
        // Puts a 10dp band of the fixed colour between rows.
        recyclerView.addItemDecoration(RecyclerviewDivider.newDrawableDivider()
                .setColor(Color.parseColor("#F3F4F7"),false)
                .setSizeDp(10)
                .setStartSkipCount(0));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        // Both the refresh and the load-more gestures come back to onRefresh and onLoadMore below.
        refreshLayout.setOnRefreshLoadMoreListener(this);

    }
    @Override
    protected void onLazyLoadOnce() {
        super.onLazyLoadOnce();
        // page is still 1 here, so this goes down the first-page branch of the success callback.
        requestData(13);
    }

    /**
     * Fetches one page of 10 orders into a TreeMap, which keeps the parameter keys sorted. The
     * request runs on the io scheduler, and the callbacks run on the main thread, where touching
     * the views is allowed.
     */
    private void requestData(int requestCode) {
        TreeMap<String,Object> map = new TreeMap<>();
        map.put("pageIndex",page);
        map.put("pageSize",10);
        if(mParam1 != -1){
            map.put("orderStatus",mParam1);
        }
        BaseObserver<BaseResult<OrderListResult>> observer = new BaseObserver<BaseResult<OrderListResult>>(this,requestCode) {
            @Override
            public void success(BaseResult<OrderListResult> result) {
                super.success(result);
                OrderListResult orderListResult = result.getData();
                // Ends any running refresh animation, whichever gesture started the request.
                refreshLayout.finishRefresh();
                if(orderListResult != null && orderListResult.getContent() != null){
                    if(page == 1){  //第一页，刷新
                        refreshLayout.setEnableLoadMore(true);
                        mAdapter.setNewData(orderListResult.getContent());
                        if (orderListResult.getContent() != null && orderListResult.getContent().isEmpty()){
                            View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.base_empty_layout,null);
                            mAdapter.setEmptyView(emptyView);
                            refreshLayout.setEnableLoadMore(false);
                        }

                    }else {     //加载更多
                        mAdapter.addData(orderListResult.getContent());
                    }
                    // Compares the server's total with the rows now shown. Example: with
                    // recordCount 23, after two pages the adapter holds 20, so more can load;
                    // after the third it holds 23, so the footer shows no more data.
                    if(orderListResult.getRecordCount() > mAdapter.getData().size()){
                        refreshLayout.finishLoadMore();
                    }else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    // Advanced only on a successful response with content, so a failed or empty
                    // response retries the same page next time.
                    page++;
                } else {
                    // A response with no data stops the load-more spinner without moving the page
                    // counter.
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void error(BaseResult<OrderListResult> result) {
                super.error(result);
                // Both indicators are stopped with a failure flag, because the callback does not
                // know which gesture made the request.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        };
        // Tracks the subscription in the hosting activity's disposable container, next to the
        // other requests this screen makes.
        mActivity.mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).orderList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderListResult.ContentBean bean = mAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("orderSn",bean.getOrderSn());
        // Opens the order detail screen with the order number, the same way the look-detail button
        // does.
        mActivity.intent(OrderDetailActivity.class,bundle);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestData(6);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Must be reset before requestData so that the success path replaces the list through
        // setNewData instead of appending to it.
        page = 1;
        requestData(8);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrderListResult.ContentBean bean = mAdapter.getItem(position);
        switch (view.getId()){
            case R.id.cancel_order_tv:
                //取消订单
                cancelOrder(bean.getOrderSn());
                break;
            case R.id.pay_tv:
                // Payment opens a dialog; the list is not reloaded here.
                new ChoosePayWayDialog(mActivity,false,bean.getOrderSn()).show();
                break;
            case R.id.look_detail_tv:
                Bundle bundle = new Bundle();
                bundle.putString("orderSn",bean.getOrderSn());
                mActivity.intent(OrderDetailActivity.class,bundle);
                break;
            case R.id.enter_receive_tv:
                confirmReceived(bean.getOrderSn());
                break;
        }
    }

    /**
     * 确认收货
     */
    public void confirmReceived(String orderSn){
        // Confirms receipt of one order. On success it shows a toast and reloads from page 1, so
        // the changed order shows its new state.
        TreeMap<String,Object> map = new TreeMap<>();
        map.put("orderSn",orderSn);
        BaseObserver<BaseResult> observer = new BaseObserver<BaseResult>(this,13) {
            @Override
            public void success(BaseResult result) {
                super.success(result);
                showToast("签收成功");
                onRefresh(refreshLayout);
            }

            @Override
            public void error(BaseResult result) {
                super.error(result);
            }
        };
        mActivity.mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).confirmReceived(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderSn){
        // Cancels one order. On success it shows a toast and reloads the list from the first page.
        TreeMap<String,Object> map = new TreeMap<>();
        map.put("orderSn",orderSn);
        BaseObserver<BaseResult> observer = new BaseObserver<BaseResult>(this,13) {
            @Override
            public void success(BaseResult result) {
                super.success(result);
                showToast("取消成功");
                onRefresh(refreshLayout);
            }

            @Override
            public void error(BaseResult result) {
                super.error(result);
            }
        };
        mActivity.mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).cancelOrder(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean bean){
        // Other event types are ignored. ORDER_REFRESH reloads the list from page 1.
        if(bean.getEvent() ==EventBusBean.ORDER_REFRESH){
            onRefresh(refreshLayout);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
