/*
 * Shows a paged feed list in a pull-to-refresh RecyclerView and opens a detail or profile screen
 * when the user taps. The first lazy load, a pull-down refresh and a load-more each call
 * requestData. It posts the current page and the type argument to one of two endpoints, chosen by
 * the mode argument. On the main thread it replaces or appends the adapter's list and advances
 * page. EventBus share events raise the share count of a feed already in the list.
 */
package com.brarolix.meisi.ui.circle.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.SizeUtil;
import com.brarolix.common.view.RecyclerviewDivider;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseFragment;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.CircleActivity;
import com.brarolix.meisi.ui.circle.CircleDetailNewActivity;
import com.brarolix.meisi.ui.circle.adapter.CircleListAdapter;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;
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
 * 朋友圈
 */
public class CircleListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {
    /**
     * Bundle keys under which newInstance stores the arguments that onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    /**
     * Mode from the second argument. 1 picks the userFooter endpoint and the adapter's extra flag.
     * 2 picks userDynamic and adds userId. With any other value requestData builds a request but
     * subscribes to nothing.
     */
    private int mParam2;
    /**
     * Sent as "userId" only in mode 2. It is set through setUserId, which has to run before the
     * first load or the map carries null.
     */
    private String userId;
    /**
     * 1-based index of the next page to fetch. onRefresh resets it to 1, and each answer that
     * holds a list raises it by one.
     */
    private int page = 1;

    /**
     * The values travel in the arguments Bundle so that onCreate can read them again if the system
     * recreates the fragment.
     */
    public static CircleListFragment newInstance(String param1, int param2) {
        CircleListFragment fragment = new CircleListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public void setUserId(String id){
        userId = id;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 stays null and mParam2 stays 0, so no request is sent.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registering lets onGetMessage receive EventBusBean posts; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        // Width of one of three image columns: screen width less 60dp, divided by 3. For example,
        // 1080px with 60dp at 180px gives (1080 - 180) / 3 = 300px.
        int spanWidth = (int) ((SizeUtil.getScreenWidth() - SizeUtil.dp2px(60.0F)) / 3.0);
        if (mParam2 == 1) {
            mAdapter = new CircleListAdapter(mActivity, spanWidth, true);
        } else {
            mAdapter = new CircleListAdapter(mActivity, spanWidth);
        }
        // Transparent 10dp gaps between rows.
        recyclerView.addItemDecoration(RecyclerviewDivider.newDrawableDivider().setColorResource(R.color.transparent, false).setSizeDp(10).setStartSkipCount(1));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {


    }

    @Override
    protected void onLazyLoadOnce() {
        super.onLazyLoadOnce();
        requestData(13);
    }

    /**
     * Builds a key-sorted map with the page index, a fixed page size of 10 and the type argument.
     * It subscribes an observer whose callbacks update the list and the refresh layout.
     */
    private void requestData(int requstType) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("pageIndex", page);
        map.put("pageSize", 10);
        map.put("type", mParam1);
        BaseObserver<BaseResult<FeedListResult>> observer = new BaseObserver<BaseResult<FeedListResult>>(this, requstType) {
            @Override
            public void success(BaseResult<FeedListResult> result) {
                super.success(result);
                FeedListResult data = result.getData();
                // The refresh indicator is stopped on every successful answer, whether a refresh
                // or a load-more started the call.
                refreshLayout.finishRefresh();
                // With no list in the answer, a load-more is ended here; one with a list ends
                // below.
                if (data == null || data.getContent() == null) {
                    refreshLayout.finishLoadMore();
                }
                if (data != null) {
                    if (data.getContent() != null) {
                        // Page 1 replaces the list and re-enables load-more. An empty first page
                        // shows the empty layout and turns load-more off until a later first page
                        // has items.
                        if (page == 1) {
                            refreshLayout.setEnableLoadMore(true);
                            mAdapter.setNewData(data.getContent());
                            if (data.getContent() != null) {
                                if (data.getContent().isEmpty()) {
                                    View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.base_empty_layout, null);
                                    mAdapter.setEmptyView(emptyView);
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            }
                        } else {
                            mAdapter.addData(data.getContent());
                        }
                        // Loading stops once the list holds recordCount items. For example, with
                        // recordCount 25, pages of 10, 10 and 5 give 10 and 20, both below 25,
                        // then 25, which is not below 25, so no more data is shown.
                        if (data.getRecordCount() > mAdapter.getData().size()) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Advanced only when the answer holds a list, so an answer without one
                        // makes the next load-more ask for the same page again.
                        page++;
                    }

                }
            }

            @Override
            public void error(BaseResult<FeedListResult> result) {
                super.error(result);
                // Both indicators end as failed because the observer cannot tell which gesture
                // started the call. page is unchanged, so a retry asks for the same page.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        };
        // Handed to the host activity's mDisposable before subscribing.
        mActivity.mDisposable.add(observer);
        if (mParam2 == 1) {
            // Network work runs on the io scheduler, and results come back on the main thread so
            // the callbacks can touch views.
            UtilRetrofit.getInstance().create(Api.class).userFooter(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else if (mParam2 == 2) {
            map.put("userId", userId);
            UtilRetrofit.getInstance().create(Api.class).userDynamic(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    private CircleListAdapter mAdapter;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_circle_list;
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A type 1 feed by the signed-in user, and any feed of another type, opens
        // CircleDetailNewActivity. A type 1 feed by someone else opens CircleActivity. Each gets
        // the feed id.
        FeedListResult.ContentBean item = mAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("feedId", item.getId());
        if (item.getType() == 1) {
            // The ids are compared as decimal text, so the two getters need not return the same
            // numeric type.
            if (TextUtils.equals("" + item.getUserId(), "" + UserManager.getUserId())) {
                mActivity.intent(CircleDetailNewActivity.class, bundle);
            } else {
                mActivity.intent(CircleActivity.class, bundle);
            }
        } else {
            mActivity.intent(CircleDetailNewActivity.class, bundle);
        }

    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Fetches the current value of page and appends it.
        requestData(6);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page first makes the answer replace the list rather than append to it.
        page = 1;
        requestData(8);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a tap on the avatar view acts: it opens the author's profile with isSelf false and
        // the author's id as text.
        FeedListResult.ContentBean item = mAdapter.getItem(position);
        if (view.getId() == R.id.head_im) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSelf", false);
            LogUtil.e(item.getUserId() + "=======");
            bundle.putString("userId", item.getUserId() + "");
            mActivity.intent(PersonalDetailActivity.class, bundle);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean bean) {
        // Only SHARE_ADD is handled. Each listed item whose id equals the event's feedId gets one
        // more share, and the list is redrawn.
        if (bean.getEvent() == EventBusBean.SHARE_ADD) {
            if (mAdapter != null && mAdapter.getData() != null) {
                for (FeedListResult.ContentBean contentBean : mAdapter.getData()) {
                    if (contentBean.getId() == bean.getFeedId()) {
                        contentBean.setShareNum(contentBean.getShareNum() + 1);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }
}
