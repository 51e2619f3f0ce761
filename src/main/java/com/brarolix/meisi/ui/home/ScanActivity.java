/*
 * Scans codes with a ZXing camera view, sends the decoded text to the server through scanCard and
 * shows the returned feed item in an OpenMailDialog. The camera runs between onStart and onStop
 * while needScan is true. onScanQRCodeSuccess parses the text as JSON into a ScanCodeBean and
 * posts it through Retrofit on an IO thread, then handles the reply on the main thread. On success
 * the scanner is hidden and stopped and needScan is cleared; on error the server message is shown
 * and the screen closes.
 */
package com.brarolix.meisi.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.ScanCodeBean;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.order.dialog.OpenMailDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {
    @BindView(R.id.zbarview)
    ZXingView zbarview;

    /**
     * Cleared once a scan succeeds, so returning to the screen after the dialog does not reopen
     * the camera behind it.
     */
    private boolean needScan = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).titleBar(R.id.top_view).init();

        zbarview.setType(BarcodeType.ALL, null); // 识别所有类型的码
        zbarview.setDelegate(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needScan) {
            zbarview.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
            zbarview.startSpotAndShowRect(); // 显示扫描框，并开始识别
        }
    }

    @Override
    protected void onStop() {
        zbarview.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zbarview.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {

        // Starts from an empty bean, so an empty result, or text that fails to parse as JSON, is
        // still posted with default fields instead of stopping here.
        ScanCodeBean scanCodeBean = new ScanCodeBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                scanCodeBean = new Gson().fromJson(result, ScanCodeBean.class);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        BaseObserver baseObserver = new BaseObserver<BaseResult<FeedListResult.ContentBean>>(this, 11) {
            @Override
            public void success(BaseResult<FeedListResult.ContentBean> bean) {
                super.success(bean);

                // Hiding and stopping the view here, together with clearing needScan, keeps the
                // scanner from running again while the dialog is open.
                zbarview.setVisibility(View.GONE);
                zbarview.stopCamera();
                needScan = false;
                FeedListResult.ContentBean data = bean.getData();

                new OpenMailDialog(ScanActivity.this, data, false).show();
            }

            @Override
            public void error(BaseResult<FeedListResult.ContentBean> result) {
                super.error(result);

                // A failed lookup closes the screen rather than resuming scanning.
                ScanActivity.this.showToast(result.getMsg());
                ScanActivity.this.finish();
            }
        };
        // The observer is kept in the activity's mDisposable container before subscribing.
        mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class).scanCard(scanCodeBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }


}
