/*
 * Shows the saved addresses from Api.addrList as a paged list, 10 per request, with
 * pull-to-refresh and load-more, and lets the user pick, add or edit an address. An incoming
 * "address" extra sets the id whose row gets the check mark. Tapping a row passes that address to
 * UserManager.setDefaultAddress and closes the screen. The add button and each row's edit icon
 * open AddAndEditAddressActivity for result 10, and a successful return reloads from page 1. The
 * page field is shared by refresh, load-more and the response handler, which advances it.
 */
package com.brarolix.meisi.ui.mine.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.view.RecyclerviewDivider;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.UserAddressResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.mine.address.adapter.AddressListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;

public class SelectAddressActivity extends BaseActivity implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private AddressListAdapter mAdapter;
    /**
     * Next page to fetch, counting from 1. onRefresh resets it to 1, and each successful response
     * that has content adds 1, so a failed request or one with null content retries the same page.
     */
    private int page = 1;
    private UserAddressResult.ContentBean address;

    /**
     * Holds the id of the incoming address, or 0 when none is passed; it is read in initBundleData
     * and given to the adapter in initView, which marks the row with this id.
     */
    private int addressId = 0;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initBundleData() {
        if (getIntent() != null){
            address =  getIntent().getParcelableExtra("address");
            if (address != null){
                addressId = address.getAddrId();
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .titleBar(R.id.top_view)
                .init();
        titleBar.setLeftText("选择地址");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(RecyclerviewDivider.newDrawableDivider().setColor(Color.parseColor("#F8F8FA"), false).setSizeDp(10).setStartSkipCount(0));

        // The adapter keeps addressId from construction, so the marked row does not change for the
        // life of this screen.
        mAdapter = new AddressListAdapter(addressId);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }


    @Override
    protected void initData() {
        requestData(13);
    }


    /**
     * Asks for page `page` with pageSize 10, and the code argument is only passed on to
     * BaseObserver. Page 1 replaces the list and later pages append to it. Load-more ends as "no
     * more data" once the adapter holds at least recordCount items. Example: recordCount 23 gives
     * 10 items and page 2, then 20 items and page 3, then 23 items, where 23 > 23 fails and
     * loading stops.
     */
    private void requestData(int code) {

        TreeMap<String, Integer> map = new TreeMap<>();
        map.put("pageIndex", page);
        map.put("pageSize", 10);

        BaseObserver observer = new BaseObserver<BaseResult<UserAddressResult>>(this, code) {
            @Override
            public void success(BaseResult<UserAddressResult> rep) {
                super.success(rep);
                UserAddressResult data = rep.getData();
                // Always ends the refresh spinner, even when data or its content is null; in that
                // case page is not advanced and the load-more is ended too.
                refreshLayout.finishRefresh();
                if (data != null && data.getContent() != null) {
                    // Page 1 means a first load or a refresh, so load-more is switched back on
                    // after an earlier "no more data" or empty state.
                    if (page == 1) {
                        refreshLayout.setEnableLoadMore(true);
                        mAdapter.setNewData(data.getContent());
                        // An empty first page shows the shared empty layout and turns load-more
                        // off. A recordCount of 0 then also takes the no-more-data branch below.
                        if (data.getContent() != null && data.getContent().isEmpty()) {
                            View view = LayoutInflater.from(context).inflate(R.layout.base_empty_layout, null);
                            mAdapter.setEmptyView(view);
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        mAdapter.addData(data.getContent());
                    }
                    if (data.getRecordCount() > mAdapter.getData().size()) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();// 将不会再次触发加载更多事件
                    }
                    ++page;

                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void error(BaseResult<UserAddressResult> response) {
                super.error(response);
                // Both spinners are ended as failed because one handler serves refresh and
                // load-more alike; page is left unchanged, so the next attempt asks for the same
                // page again.
                refreshLayout.finishRefresh(false);//传入false表示刷新失败
                refreshLayout.finishLoadMore(false);//传入false表示加载失败
            }
        };
        // Tracks the observer in the activity's mDisposable container together with its other
        // subscriptions.
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class)
                .addrList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    @OnClick(R.id.add_btn)
    public void onViewClicked() {
        // Request code 10 is shared with the edit path in onItemChildClick, so onActivityResult
        // reloads after either an add or an edit.
        intentForResult(AddAndEditAddressActivity.class, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 so a new or changed address appears; a cancelled result leaves the
        // list as it is.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestData(6);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        requestData(8);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The choice is stored through UserManager rather than returned with setResult, so the
        // caller reads it from there after this screen finishes.
        UserManager.setDefaultAddress(mAdapter.getItem(position));
        finish();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // AddressListAdapter registers only the edit icon as a child view, so this runs for edit
        // taps. The row's address is passed under the key "item" for editing.
        UserAddressResult.ContentBean content = mAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", content);
        intentBundleForResult(AddAndEditAddressActivity.class, bundle, 10);
    }
}
