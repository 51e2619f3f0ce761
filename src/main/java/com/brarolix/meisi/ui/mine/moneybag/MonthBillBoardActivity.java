/*
 * Shows a monthly bill board: a list of bill entries under a header that displays the accumulated
 * income, filled by one bills request. initView wires the refresh layout, a linear RecyclerView
 * and a MonthBillAdapter carrying the inflated header. initData then calls requestData, whose
 * observer writes into that header and adapter, so the view setup has to come first.
 * Pull-to-refresh and load-more are both disabled in initView.
 */
package com.brarolix.meisi.ui.mine.moneybag;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.MyBillResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.mine.adapter.MonthBillAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MonthBillBoardActivity extends BaseActivity implements OnRefreshLoadMoreListener{

    private TextView headerMoneyTv;
    /**
     * Package-private so MonthBillBoardActivity_ViewBinding can assign them from the layout; both
     * are null before binding and after unbind.
     */
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private  MonthBillAdapter monthBillAdapter;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_month_bill_board;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        monthBillAdapter=new MonthBillAdapter();
        recyclerView.setAdapter(monthBillAdapter);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // The header is inflated without a parent, and its money_tv is kept in headerMoneyTv so
        // the response handler can write the total into it.
        View headerView=LayoutInflater.from(this).inflate(R.layout.layout_header_month_bill,null);
        headerMoneyTv=(TextView) headerView.findViewById(R.id.money_tv);
        monthBillAdapter. addHeaderView(headerView);
    }

    @Override
    protected void initData() {
      // The value 13 is passed through requestData to BaseObserver as its action argument.
      requestData(13);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * Builds an observer for the bills response and registers it in mDisposable, then subscribes
     * it to Api.myBills with the network call on the io scheduler and the callbacks on the main
     * thread, so the success and error handlers may touch views.
     */
    private void requestData(final int action) {

        BaseObserver<BaseResult<MyBillResult> > observer=new BaseObserver<BaseResult<MyBillResult>>(this,action) {
            @Override
            public void success(BaseResult<MyBillResult> t) {
                super.success(t);
                MyBillResult data=t.getData();
                if(data!=null){
                    // Concatenating with "" turns the returned value into text whatever its type,
                    // e.g. 12.5 becomes "12.5".
                    headerMoneyTv.setText(""+data.getAccumulatedIncomeYuan());
                    List<MyBillResult.BillsBean> billsBeanList=data.getBills();
                    // A null or empty bill list and a null data object both end in the same empty
                    // view with load-more disabled; the header total is still set in the first
                    // case but not when data is null.
                    if(billsBeanList==null||billsBeanList.isEmpty()){
                        View emptyView=LayoutInflater.from(MonthBillBoardActivity.this.context).inflate(R.layout.base_empty_layout,null);
                        monthBillAdapter.setEmptyView(emptyView);
                        monthBillAdapter.setHeaderAndEmpty(false);
                        refreshLayout.setEnableLoadMore(false);
                        return;
                    }
                    monthBillAdapter.setNewData(billsBeanList);

                }else{
                    View emptyView=LayoutInflater.from(MonthBillBoardActivity.this.context).inflate(R.layout.base_empty_layout,null);
                    monthBillAdapter.setEmptyView(emptyView);
                    monthBillAdapter.setHeaderAndEmpty(false);
                    refreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void error(BaseResult<MyBillResult> t) {
                super.error(t);
                // Both finish calls report failure to the refresh layout.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        };
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).myBills()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
