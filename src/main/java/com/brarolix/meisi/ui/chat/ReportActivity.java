/*
 * Lets the user report a user, a feed item or a comment by choosing one reason from a list loaded
 * from the server. Intent extras fix what is being reported; initData fetches the reasons and
 * preselects the first one; a row tap moves the single selection; the report button calls
 * onViewClicked, which sends the report. On success it shows a toast, posts a REPORT_SUC event on
 * the default EventBus and closes the screen.
 */
package com.brarolix.meisi.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.LogUtil;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.ReportTypeBean;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.chat.adapter.ReportTypeAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class ReportActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Filled in by ReportActivity_ViewBinding, so it is null until binding has run.
     */
    RecyclerView dataRv;


    private ReportTypeAdapter mAdapter;
    private String reportType;
    private String userId;
    /**
     * Kind of target: 1 a user, 2 a feed item, 3 a comment; onViewClicked turns it into the
     * server's type code.
     */
    private int type;
    private int feedId;
    private int feedType;
    private int commenId;

    @Override
    protected void initBundleData() {
        // A missing int extra reads as 0, which matches none of the type branches in
        // onViewClicked.
        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getStringExtra("userId");
        feedId = getIntent().getIntExtra("feedId", 0);
        feedType = getIntent().getIntExtra("feedType", 0);
        commenId = getIntent().getIntExtra("commenId", 0);
        LogUtil.e("eeeeeeeeee" + userId);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        dataRv.setLayoutManager(manager);
        mAdapter = new ReportTypeAdapter();
        dataRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        getReportTypeList();
    }

    private void getReportTypeList() {
        TreeMap<String, Object> params = new TreeMap<>();
        // The reason list is always requested with type 1, whatever is being reported.
        params.put("type", 1);
        BaseObserver<BaseResult<List<ReportTypeBean>>> observer =
                new BaseObserver<BaseResult<List<ReportTypeBean>>>(this, 13) {

                    @Override
                    public void success(BaseResult<List<ReportTypeBean>> baseResult) {
                        super.success(baseResult);
                        List<ReportTypeBean> res = baseResult.getData();
                        // Preselecting the first reason gives reportType a value, so submitting
                        // without a tap still sends a reason; an empty or null list leaves
                        // reportType null.
                        if (res != null && !res.isEmpty()) {
                            res.get(0).setChecked(true);
                            reportType = res.get(0).getType();
                        }
                        mAdapter.setNewData(res);
                    }

                    @Override
                    public void error(BaseResult<List<ReportTypeBean>> baseResult) {
                        super.error(baseResult);
                    }
                };
        // The observer is added to mDisposable along with the activity's other subscriptions, so
        // it can be disposed together with them.
        mDisposable.add(observer);
        // The request runs on the io scheduler, and results come back on the main thread, where
        // the adapter may be touched.
        UtilRetrofit.getInstance().create(Api.class)
                .reportTypeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Builds the report body: type 1 sends type 0 with the user id; type 2 sends feedId with type
     * 1 or 2 copied from feedType, or no type key when feedType is neither; type 3 sends type 3
     * with commenId. For example type=2, feedType=2, feedId=57 sends type 2 and typeId 57. Any
     * other value sends only reportType and reportUserId.
     */
    public void onViewClicked() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("reportType", reportType);
        params.put("reportUserId", userId);
        if (type==1){
            params.put("type",0);
            params.put("typeId",userId);
        }else if (type==2){
            if (feedType==1){
                params.put("type",1);
            }else if (feedType==2){
                params.put("type",2);
            }
            params.put("typeId", feedId);
        }else if (type==3){
            params.put("type",3);
            params.put("typeId", commenId);
        }
        BaseObserver<BaseResult> observer =
                new BaseObserver<BaseResult>(this, 13) {

                    @Override
                    public void success(BaseResult baseResult) {
                        super.success(baseResult);
                        showToast("举报成功");
                        // Other screens subscribed to REPORT_SUC can react before this screen
                        // finishes.
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.REPORT_SUC));
                       finish();
                    }

                    @Override
                    public void error(BaseResult baseResult) {
                        super.error(baseResult);
                    }
                };
        mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class)
                .userReport(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ReportTypeBean bean = mAdapter.getItem(position);
        // Tapping the row that is already selected changes nothing, so it skips the refresh.
        if (bean.isChecked()) {
            return;
        }
        // Clearing every row keeps exactly one reason checked, because the position of the
        // previous selection is not stored.
        for (ReportTypeBean typeBean : mAdapter.getData()) {
            typeBean.setChecked(false);
        }
        reportType = bean.getType();
        bean.setChecked(true);
        // A full refresh redraws both the row that was unchecked and the row that was checked.
        mAdapter.notifyDataSetChanged();
    }
}
