/*
 * Shows the paged comment list for one feed under a header filled from intent extras.
 * initBundleData reads feedId, title, head image, user name and sex, and initView builds the list
 * and the header. initData loads page 1, and refresh and load-more both go through requestData,
 * sharing its page counter. The comment total from each response is shown in numTv.
 */
package com.brarolix.meisi.ui.circle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.GlideUtil;
import com.brarolix.common.util.UiUtil;
import com.brarolix.common.view.RecyclerviewDivider;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.RecommendListResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.adapter.CommenAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;

public class CommenDetailActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private int page = 1;
    ImageView headIm;
    TextView userNameTv;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView signTv;
    private CommenAdapter mAdapter;
    private int feedId;
    private String title;
    private String headImg;
    private String nickName;
    private int sex;
    TextView numTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_commen_detail;
    }

    @Override
    protected void initBundleData() {
        // Missing extras leave feedId and sex at 0 and the string fields null. The user name is
        // read under the key userName.
        feedId = getIntent().getIntExtra("feedId", 0);
        title = getIntent().getStringExtra("title");
        headImg = getIntent().getStringExtra("headImg");
        nickName = getIntent().getStringExtra("userName");
        sex = getIntent().getIntExtra("sex", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        ImmersionBar.with(this).titleBar(R.id.top_view).init();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        mAdapter = new CommenAdapter((BaseActivity) context);

        recyclerView.addItemDecoration(
                RecyclerviewDivider.newDrawableDivider().setColorResource(R.color.coloreaeaea, false).setSizeDp(0.5f)
                        .setMarginLeftDp(15).setStartSkipCount(2));

        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);

        signTv.setText(title);
        GlideUtil.loadCircleImage(this,headImg,headIm);
        userNameTv.setText(nickName);

        // Sex values 1 and 2 each get their own icon beside the name. Any other value, including
        // the default 0, gets a third icon with -1 passed instead of 3.
        switch (sex) {
            case 1:
                //男
                UiUtil.setTextDrawable(this, userNameTv, R.mipmap.icon_boy, 3);
                break;
            case 2:
                //女
                UiUtil.setTextDrawable(this, userNameTv, R.mipmap.icon_girl, 3);
                break;
            default:
                UiUtil.setTextDrawable(this, userNameTv, R.mipmap.icon_fabuloused, -1);
        }
    }

    @Override
    protected void initData() {
        requestData(13);
    }

    /**
     * Requests ten comments of the current page for feedId. Page 1 replaces the adapter data, and
     * an empty first page shows the empty layout with load-more off; later pages append. Load-more
     * closes once the loaded count reaches recordCount. For example, with 12 comments there are 10
     * after page 1 and 12 after page 2, which ends with no more data.
     */
    private void requestData(int code) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("pageIndex", page);
        map.put("pageSize", 10);
        map.put("feedId", feedId);
        BaseObserver<BaseResult<RecommendListResult>> baseObserver =
                new BaseObserver<BaseResult<RecommendListResult>>(this, code) {
                    @Override
                    public void success(BaseResult<RecommendListResult> data) {
                        super.success(data);
                        RecommendListResult result = data.getData();
                        refreshLayout.finishRefresh();
                        if (result != null) {
                            // The heading count updates whenever a result arrives, even when its
                            // content is null.
                            numTv.setText("评论列表("+result.getRecordCount()+")");
                        }
                        if (result != null && result.getContent() != null) {
                            if (page == 1) {
                                refreshLayout.setEnableLoadMore(true);
                                mAdapter.setNewData(result.getContent());
                                if (result.getContent() != null && result.getContent().isEmpty()) {
                                    View view = LayoutInflater.from(context).inflate(R.layout.base_empty_layout, null);
                                    mAdapter.setEmptyView(view);
                                    refreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                mAdapter.addData(result.getContent());
                            }
                            if (result.getRecordCount() > mAdapter.getData().size()) {
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            // The page moves on only after content has arrived, so a response
                            // without content retries the same page on the next load-more.
                            page++;
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void error(BaseResult<RecommendListResult> data) {
                        super.error(data);
                        // Both indicators end in the failed state because one observer serves both
                        // refresh and load-more.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                    }
                };
        mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class)
                .getUserComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestData(6);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset first so that the request fetches page 1 and replaces the list rather than
        // appending to it.
        page = 1;
        requestData(8);
    }

    public void onViewClicked() {

    }
}
