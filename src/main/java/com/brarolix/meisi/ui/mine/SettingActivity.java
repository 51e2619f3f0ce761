/*
 * Settings screen that shows the app version and the image cache size, with actions for update
 * check, feedback, cache clearing, logout and two web pages. initData fills the two text views
 * after the layout is bound, and onViewClicked dispatches each click by view id. Update check and
 * logout send requests through the shared Retrofit Api on an io thread. Their replies are handled
 * on the main thread by BaseObserver subclasses. When logout succeeds, it ends the IM session,
 * clears local user info and cookies, posts a stop-music event and restarts at LoginActivity in a
 * fresh task.
 */
package com.brarolix.meisi.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.IntentUtil;
import com.brarolix.common.util.SystemUtil;
import com.brarolix.common.util.UtilFile;
import com.brarolix.meisi.MissApplication;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.VersionResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.home.dialog.VersionUpdateDialog;
import com.brarolix.meisi.ui.login.LoginActivity;
import com.brarolix.meisi.ui.login.WebViewActivity;
import com.brarolix.meisi.util.UtilGlideCache;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明: 设置
 */
public class SettingActivity extends BaseActivity {


    @BindView(R.id.version_code_tv)
    TextView versionCodeTv;
    /**
     * Shows the cache size read in initData; it is reset to 0MB after clearing.
     */
    @BindView(R.id.cache_data_tv)
    TextView clearCacheTv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initData() {
        // The same version name is sent as the version parameter in checkUpdate.
        versionCodeTv.setText(SystemUtil.getVersionName());

        // Displays the size text reported by UtilGlideCache for this context.
        clearCacheTv.setText(UtilGlideCache.getCacheSize(this));

    }


    /**
     * Asks the server about a newer version for this os and current version name, then shows the
     * update dialog or a toast.
     */
    private void checkUpdate() {
        // A TreeMap orders the parameters by key, so os comes before version.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("os", "ANDROID");
        map.put("version", SystemUtil.getVersionName());

        BaseObserver<BaseResult<VersionResult>> observer = new BaseObserver<BaseResult<VersionResult>>(this,
                4) {
            @Override
            public void success(BaseResult<VersionResult> result) {
                super.success(result);
                VersionResult data = result.getData();
                // A null data payload ends here with neither dialog nor toast.
                if (data != null) {
                    // Only a forced value of -1 counts as no update; any other value, 0 or 1
                    // alike, opens the update dialog with the result.
                    if (data.getForced() != -1) {
                        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(SettingActivity.this, "取消", null);
                        versionUpdateDialog.setResult(data);
                        versionUpdateDialog.show();
                    } else {
                        showToast("暂无新版本");
                    }
                }
            }

            @Override
            public void error(BaseResult<VersionResult> result) {
                super.error(result);
            }
        };
        // The request runs on the io scheduler and callbacks run on the main thread, so the dialog
        // and toast are built on the UI thread.
        UtilRetrofit.getInstance()
                .create(Api.class)
                .version(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Bound to six ids, and the switch has a case for each of them.
     */
    @OnClick({R.id.check_update_con, R.id.recommend_tv, R.id.clear_cache_con, R.id.log_out_tv,R.id.xieyi,R.id.yinsi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The privacy and agreement entries both open WebViewActivity, passing the page
            // address and title in a Bundle under url and title.
            case R.id.yinsi:
                Bundle yinsi =new Bundle();
                yinsi.putString("url","http://h5.portal.example/agreement/secret");
                yinsi.putString("title","隐私政策");
                intent(WebViewActivity.class,yinsi);
                break;
            case R.id.xieyi:
                Bundle bundle=new Bundle();
                bundle.putString("url","http://h5.portal.example/agreement/service");
                bundle.putString("title","用户协议");
                intent(WebViewActivity.class,bundle);
                break;
            case R.id.check_update_con:
                checkUpdate();
                break;
            case R.id.recommend_tv:
                intent(SuggestionActivity.class);
                break;
            case R.id.clear_cache_con:
                // Clears the image disk cache and the app cache folder, then writes 0MB directly
                // instead of reading the size again.
                UtilGlideCache.clearImageDiskCache(this);
                UtilGlideCache.deleteFolderFile(UtilFile.getCachePath(this), false);
                showToast("清除成功");
                clearCacheTv.setText("0MB");


                break;
            case R.id.log_out_tv:

                // The logout request carries only the device id.
                TreeMap<String, Object> map = new TreeMap<>();
                map.put("deviceId", SystemUtil.getUniqueId());

                BaseObserver<BaseResult> logOutObserver = new BaseObserver<BaseResult>(this, 13) {
                    @Override
                    public void success(BaseResult result) {
                        super.success(result);
                        //登出腾讯云
                        TIMManager.getInstance().logout(new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                            }

                            @Override
                            public void onSuccess() {
                            }
                        });
                        // Clears stored user info and the application's cookie jar before leaving
                        // the screen.
                        UserManager.clearUserInfo();
                        //清除cookie
                        MissApplication.cookieJar.clear();

                        EventBus.getDefault().post(new EventBusBean(EventBusBean.STOP_MUSIC));//结束跳转登录
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back
                        // cannot return to screens from the logged-out session; this activity is
                        // also finished.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        IntentUtil.intentDIYLeftToRight(SettingActivity.this, intent);
                        finish();
                    }

                    @Override
                    public void error(BaseResult result) {
                        super.error(result);
                    }
                };
                // The observer is registered in mDisposable before it subscribes.
                mDisposable.add(logOutObserver);
                UtilRetrofit.getInstance().create(Api.class)
                        .logOut(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(logOutObserver);
                break;
        }
    }

}
