/*
 * Shows a paged feed list in one of three modes picked by the "type" intent extra, loaded from
 * Api.userDynamic. initView sets the title, adapter and listeners. initData, pull-to-refresh and
 * load-more all go through requestData, which shares the page counter and the refresh layout
 * state. Item taps open a detail screen, and child taps delete a feed or open a profile. The
 * empty-list text runs userAuthInfo, and share-count updates arrive over EventBus.
 */
package com.brarolix.meisi.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.SizeUtil;
import com.brarolix.common.view.RecyclerviewDivider;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.bean.UserAuthInfoResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.AddCircleNewActivity;
import com.brarolix.meisi.ui.circle.CircleActivity;
import com.brarolix.meisi.ui.circle.CircleDetailNewActivity;
import com.brarolix.meisi.ui.circle.adapter.CircleListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCustomeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private CircleListAdapter mAdapter;
    /**
     * Next page to request, starting at 1; it only advances after a success whose content is
     * non-null, and refresh or a delete resets it to 1.
     */
    private int page = 1;
    /**
     * Read once from the intent; it picks the title, adapter setup, request filter, item tap
     * target and the key sent by userAuthInfo.
     */
    private int type;//1星海 2动态 3定制

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_custome;
    }

    @Override
    protected void initBundleData() {
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .titleBar(R.id.top_view)
                .init();
        // Registration is needed for onGetMessage to receive events and is undone in onDestroy.
        EventBus.getDefault().register(this);
        switch (type) {
            case 1:
                titleBar.setLeftText("我的星海");
                break;
            case 2:
                titleBar.setLeftText("我的动态");
                break;
            case 3:
                titleBar.setLeftText("我的定制");
                break;
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // A third of SizeUtil.getScreenWidth() less SizeUtil.dp2px(60), truncated to int; e.g.
        // 1080 and 180 give (1080 - 180) / 3.0 = 300.
        int size = (int) ((SizeUtil.getScreenWidth() - SizeUtil.dp2px(60)) / 3.0);
        // Type 1 and type 2 pass opposite flag pairs; type 3, or any other value, uses the
        // constructor without flags.
        if (type == 1) {
            mAdapter = new CircleListAdapter((BaseActivity) context, size, false,true);
        } else if (type == 2) {
            mAdapter = new CircleListAdapter((BaseActivity) context, size, true,false);
        } else {
            mAdapter = new CircleListAdapter((BaseActivity) context, size);
        }
        recyclerView.addItemDecoration(RecyclerviewDivider.newDrawableDivider().setColorResource(R.color.transparent, false).setSizeDp(10).setStartSkipCount(0));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The first load runs with page still at 1, so its result replaces the adapter data.
        requestData(13);
    }

    private void requestData(int requestCode) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // Query holds the current page, a fixed page size of 10 and the mode type.
        treeMap.put("pageIndex", page);
        treeMap.put("pageSize", 10);
        treeMap.put("type", type);
        BaseObserver<BaseResult<FeedListResult>> observer = new BaseObserver<BaseResult<FeedListResult>>(this, requestCode) {
            @Override
            public void success(BaseResult<FeedListResult> dataBaseResult) {
                super.success(dataBaseResult);
                FeedListResult result = dataBaseResult.getData();
                // Stops the refresh indicator on every success, whichever call started the
                // request.
                refreshLayout.finishRefresh();
                if (result != null && result.getContent() != null) {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        // Re-enabled here because an earlier empty first page turns load-more off
                        // below.
                        refreshLayout.setEnableLoadMore(true);
                        mAdapter.setNewData(result.getContent());

                        // An empty first page gets a custom empty view instead of a blank list.
                        if (result.getContent() != null && result.getContent().isEmpty()) {
                            View view = LayoutInflater.from(MyCustomeActivity.this.context).inflate(R.layout.base_empty_layout, null);
                            TextView tv = (TextView) view.findViewById(R.id.bottom_tv);
                            // The bottom text is shown only for types 2 and 3; type 3 also swaps
                            // in its own wording, while type 2 keeps the layout's text.
                            if (type == 3 || type == 2) {
                                tv.setVisibility(View.VISIBLE);
                                if (type == 3) {
                                    tv.setText("定制一瓶会表白的酒");
                                }
                            }
                            // Tapping the text runs the permission check in userAuthInfo.
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    userAuthInfo();
                                }
                            });
                            mAdapter.setEmptyView(view);
                            // There is nothing to page through, so load-more stays off until a
                            // later page-1 response has content.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        mAdapter.addData(result.getContent());
                    }
                    // Compares the server's recordCount with the items held; e.g. with 25 records,
                    // page 1 leaves 10 < 25 so loading continues, and page 3 brings 25, ending
                    // with no-more-data.
                    if (result.getRecordCount() > mAdapter.getData().size()) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // Advanced only here, so an error or a null result retries the same page next
                    // time.
                    page++;
                } else {
                    // A null result or content ends the load-more indicator but keeps page
                    // unchanged.
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void error(BaseResult<FeedListResult> dataBaseResult) {
                super.error(dataBaseResult);
                // Ends both indicators marked as failed, since either kind of request may have
                // been running.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        };
        mDisposable.add(observer);
        // The request runs on the IO scheduler and its callbacks come back on the main thread,
        // where the views above are touched.
        UtilRetrofit.getInstance().create(Api.class)
                .userDynamic(treeMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FeedListResult.ContentBean bean = mAdapter.getItem(position);
        Bundle bundle = new Bundle();
        // The detail screens receive the feed id plus a flag marking the call as coming from this
        // list.
        bundle.putInt("feedId", bean.getId());
        bundle.putBoolean("isFromCustom",true);

        //动态详情
        if (type == 1) {
            // Ids are compared as text so the two values match whatever numeric type each getter
            // returns; only in mode 1 does ownership pick between the two screens.
            if (TextUtils.equals("" + bean.getUserId(), "" + UserManager.getUserId())) {
                intent(CircleDetailNewActivity.class, bundle);
            } else {
                intent(CircleActivity.class, bundle);

            }
        } else {
            intent(CircleDetailNewActivity.class, bundle);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestData(6);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts from page 1 so the result replaces the list.
        page = 1;
        requestData(8);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FeedListResult.ContentBean bean = mAdapter.getItem(position);
        // Only the delete icon and the avatar react; other child views with click ids fall
        // through.
        switch (view.getId()) {
            case R.id.delete_img:
                delFeed(bean.getId());
                break;
            case R.id.head_im:
                Bundle bundle = new Bundle();
                // Opens the profile of the feed's author, passing the id as a string and marking
                // it as not the current user.
                bundle.putBoolean("isSelf", false);
                LogUtil.e(bean.getUserId() + "=======");
                bundle.putString("userId", "" + bean.getUserId());
                intent(PersonalDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * 删除自己的动态
     */
    private void delFeed(int feedId) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("feedId", feedId);
        BaseObserver<BaseResult<FeedListResult>> observer = new BaseObserver<BaseResult<FeedListResult>>(this, 13) {
            @Override
            public void success(BaseResult<FeedListResult> feedListResultBaseResult) {
                super.success(feedListResultBaseResult);
                showToast("删除成功");
                // Resets paging and triggers a refresh; autoRefresh also fires onRefresh through
                // the listener set in initView, which reloads page 1.
                page = 1;
                refreshLayout.autoRefresh();
            }

            @Override
            public void error(BaseResult<FeedListResult> feedListResultBaseResult) {
                super.error(feedListResultBaseResult);

            }
        };
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class)
                .delFeed(treeMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 请求权限
     */
    public void userAuthInfo() {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // Mode 1 sends an empty map with no type key.
        if (type == 2) {
            treeMap.put("type", "FORBID_PUBLISH_DYNAMICS");
        } else if (type == 3) {
            treeMap.put("type", "FORBID_PUBLISH_STORY");
        }

        BaseObserver<BaseResult<UserAuthInfoResult>> observer = new BaseObserver<BaseResult<UserAuthInfoResult>>(this, 4) {
            @Override
            public void success(BaseResult<UserAuthInfoResult> result) {
                super.success(result);
                if (result.getData() != null) {
                    // A typeValue of 1 lets the user go on; any other value only shows a ban
                    // toast, and only in modes 2 and 3.
                    if (result.getData().getTypeValue() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);
                        LoginResult userResult = UserManager.getUserResult();
                        // AddCircleNewActivity opens only when nickname, sex and head image are
                        // all set; otherwise PerfectUserInfoActivity opens with the same type
                        // bundle.
                        if (!TextUtils.isEmpty(userResult.getNickname()) && userResult.getSex() != 0 && !TextUtils.isEmpty(userResult.getHeadImg())) {
                            intent(AddCircleNewActivity.class, bundle);
                        } else {
                            intent(PerfectUserInfoActivity.class, bundle);
                        }
                    } else {
                        if (type == 2) {
                            showToast("您已被禁止发动态");
                        } else if (type == 3) {
                            showToast("您已被禁止发故事");

                        }
                    }

                }
            }

            @Override
            public void error(BaseResult<UserAuthInfoResult> result) {
                super.error(result);
            }
        };
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class)
                .userAuthInfo(treeMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean message) {
        // Only SHARE_ADD is handled; every other event is ignored.
        switch (message.getEvent()) {
            case EventBusBean.SHARE_ADD:
                if (mAdapter != null && mAdapter.getData() != null) {
                    for (FeedListResult.ContentBean bean : mAdapter.getData()) {
                        // Bumps the share count of each item whose id matches the event's feed id
                        // and redraws the list.
                        if (bean.getId() == message.getFeedId()) {
                            bean.setShareNum(bean.getShareNum() + 1);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }
}
