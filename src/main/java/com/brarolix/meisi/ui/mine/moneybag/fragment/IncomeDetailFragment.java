/*
 * Shows paged income records from one of two sources, chosen by mParam1 from the fragment
 * arguments, and optionally filtered by a month set with setDate. requestData sends the page, page
 * size and month to the endpoint picked by mParam1. Its observer replaces the rows on page 1 or
 * appends them otherwise, sets the load-more state from recordCount and advances page. Refresh and
 * a changed month reset page to 1; load more requests the current page. page moves forward only on
 * a success with non-null data.
 */
package com.brarolix.meisi.ui.mine.moneybag.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseFragment;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.IncomeDetailListResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.mine.adapter.IncomeDetaiAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 账户收入明细
 */
public class IncomeDetailFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    private IncomeDetaiAdapter detaiAdapter;
    /**
     * The 1-based page to request next.
     */
    private int page = 1;
    private String date;  //时间

    /**
     * TextUtils.equals is null-safe, so setting the same month again, or null twice, sends no
     * request.
     */
    public void setDate(String date) {
        if (TextUtils.equals(date, this.date)) {
            return;
        }
        this.date = date;
        page = 1;
        requestData(13);
    }

    private static final String ARG_PARAM1 = "param1";

    /**
     * With any value other than 1 or 2, requestData subscribes to no endpoint.
     */
    private int mParam1; // 1 ：微店收入明细；2：分享收入明细

    /**
     * Storing the value in the arguments lets it survive the fragment being recreated.
     */
    public static IncomeDetailFragment newInstance(int param1) {
        IncomeDetailFragment fragment = new IncomeDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays 0.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
        }

    }


    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_income_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        refreshLayout.setOnRefreshLoadMoreListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // The host activity must be a BaseActivity, or this cast throws.
        detaiAdapter = new IncomeDetaiAdapter((BaseActivity) getActivity());
        recyclerView.setAdapter(detaiAdapter);
    }

    @Override
    protected void initData() {
        requestData(13);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    private void requestData(int tag) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("pageIndex", page);
        map.put("pageSize", 10);
        // With no month set, the searchMonth key is left out of the request.
        if (!TextUtils.isEmpty(date)) {
            map.put("searchMonth", date);
        }

        BaseObserver<BaseResult<IncomeDetailListResult>> observer = new BaseObserver<BaseResult<IncomeDetailListResult>>(this, tag) {
            @Override
            public void success(BaseResult<IncomeDetailListResult> incomeDetailListResultBaseResult) {
                super.success(incomeDetailListResultBaseResult);
                IncomeDetailListResult data = incomeDetailListResultBaseResult.getData();
                refreshLayout.finishRefresh();
                if (data != null) {
                    // Page 1 replaces the list and turns load-more back on, since an earlier empty
                    // result may have turned it off.
                    if (page == 1) {
                        refreshLayout.setEnableLoadMore(true);
                        detaiAdapter.setNewData(data.getContent());
                        if (data.getContent() == null || data.getContent().isEmpty()) {
                            View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.base_empty_layout, null);
                            detaiAdapter.setEmptyView(emptyView);
                            // An empty first page shows the empty layout and turns off load-more.
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        detaiAdapter.addData(data.getContent());
                    }

                    // With recordCount 25 and page size 10, pages 1 and 2 bring 10 and 20 rows, so
                    // loading continues. Page 3 brings 25, which is not below 25, so no more data
                    // is shown.
                    if (data.getRecordCount() > detaiAdapter.getData().size()) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // Advances even after the last page; the no-more-data state is what stops
                    // further loads.
                    page++;
                } else {
                    // 请求服务器返回的数据为空
                    refreshLayout.finishLoadMore();
                    // page does not advance here, so the next load asks for the same page again;
                    // on page 1 the list is cleared.
                    if (page == 1) {
                        detaiAdapter.setNewData(new ArrayList<>());
                    }
                }
            }
            @Override
            public void error(BaseResult<IncomeDetailListResult> incomeDetailListResultBaseResult) {
                super.error(incomeDetailListResultBaseResult);
                // Both indicators stop as failed, and page is unchanged, so retrying requests the
                // same page.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        };
        // The observer is tracked only when the host context and its mDisposable exist; the
        // request is sent either way.
        if (null != mContext && ((BaseActivity) mContext).mDisposable != null) {
            ((BaseActivity) mContext).mDisposable.add(observer);
        }

        if (mParam1 == 1) {// 微店的收入明细
            UtilRetrofit.getInstance().create(Api.class).myStoreIncomeLogs(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            return;
        }
        if (mParam1 == 2) {// 分享的收入明细
            UtilRetrofit.getInstance().create(Api.class).myShareIncomeLogs(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            return;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Loads the current value of page, which the last success already advanced.
        requestData(6);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        requestData(8);
    }
}
