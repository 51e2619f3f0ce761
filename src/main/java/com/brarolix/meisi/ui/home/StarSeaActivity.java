/*
 * Shows a paged list of feed posts with pull-to-refresh, load-more and a filter popup, and plays
 * the audio attached to loaded posts through a bound MusicPlayService. requestData builds the
 * query from the shared page and sex fields. On success it fills the adapter, advances page, and
 * adds audio URLs to list until playback has started. The play button pauses or resumes the bound
 * service; the first tap with collected URLs starts the whole list from its first entry through
 * playMusic, after a permission request when needed. EventBus messages either stop the music and
 * unbind, or add one to a post's share count.
 */
package com.brarolix.meisi.ui.home;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.SizeUtil;
import com.brarolix.common.util.UtilPermission;
import com.brarolix.common.view.RecyclerviewDivider;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseActivity;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.service.MusicPlayService;
import com.brarolix.meisi.ui.circle.CircleActivity;
import com.brarolix.meisi.ui.circle.CircleDetailNewActivity;
import com.brarolix.meisi.ui.circle.adapter.CircleListAdapter;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarSeaActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener, UtilPermission.PermissionCallbacks {
    @BindView(R.id.select_tv)
    TextView selectTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.play_music)
    ImageView playMusic;

    /**
     * Next page to request; set back to 1 by onRefresh and advanced only after a success whose
     * content is not null.
     */
    private int page = 1;
    /**
     * Holds the position chosen in the filter popup, so 1 and 2 match the second and third
     * entries; it is sent as the sex parameter only when non-zero.
     */
    private int sex = 0; // 0 表示全部
    private CircleListAdapter mAdapter;
    private QMUIListPopup mListPopup;
    /**
     * Null until onServiceConnected runs; the click handler checks it, and playMusic() depends on
     * being reached only through that checked path.
     */
    MusicPlayService mMusicPlayService;
    /**
     * Audio URLs gathered from loaded posts; a new list is made on each first-page response, so it
     * is null before the first page arrives.
     */
    List<String> list;
    /**
     * True once playback was started here, or once the service was already playing when it
     * connected; while true, new pages add no URLs and the play button only pauses or resumes.
     */
    private boolean played = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_star_sea;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onGetMessage receives events for the
        // activity's whole life.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).titleBar(R.id.top_view).init();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Item width for three columns after 60dp of margins: on a 1080px-wide screen at 3x
        // density, (1080 - 180) / 3.0 gives 300px.
        int width = (int) ((SizeUtil.getScreenWidth() - SizeUtil.dp2px(60) )/ 3.0);
        mAdapter = new CircleListAdapter((BaseActivity) context, width);
        recyclerView.addItemDecoration(RecyclerviewDivider
                .newDrawableDivider()
                .setColorResource(R.color.transparent, false)
                .setSizeDp(0)
                .setStartSkipCount(1));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);


        // Binding is asynchronous: until connection receives the service, taps on the play button
        // change nothing.
        bindService(new Intent(this, MusicPlayService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void initData() {
        requestData(13);
    }

    private void requestData(int code) {

        // Query for feed type 1 with ten posts per page; the sex key is left out entirely for the
        // "all" filter.
        TreeMap<String, Object> selectMap = new TreeMap<>();
        selectMap.put("pageIndex", page);
        selectMap.put("pageSize", 10);
        selectMap.put("type", 1);
        if (sex != 0) {
            selectMap.put("sex", sex);
        }

        BaseObserver<BaseResult<FeedListResult>> baseObserver = new BaseObserver<BaseResult<FeedListResult>>(this, code) {
            @Override
            public void success(BaseResult<FeedListResult> feedListResultBaseResult) {
                super.success(feedListResultBaseResult);
                FeedListResult data = feedListResultBaseResult.getData();
                // Runs on every successful response, so a pull-to-refresh indicator stops here
                // even when data is null.
                refreshLayout.finishRefresh();

                if(data != null && data.getContent()!= null){
                    // A first page replaces the adapter data and restarts the URL list and
                    // load-more; an empty first page shows the empty layout and turns load-more
                    // off.
                    if (page == 1) {
                        list = new ArrayList<>();
                        refreshLayout.setEnableLoadMore(true);
                        mAdapter.setNewData(data.getContent());

                        if (data.getContent()  != null && data.getContent().isEmpty()) {
                            View emptyView = LayoutInflater.from(StarSeaActivity.this.context).inflate(R.layout.base_empty_layout, null);
                            mAdapter.setEmptyView(emptyView);
                            refreshLayout.setEnableLoadMore(false);
                        }

                    } else {
                        mAdapter.addData(data.getContent());
                    }
                    // URLs from pages loaded after playback started are not collected, so the
                    // running playlist is not extended.
                    if (!played) {
                        for (FeedListResult.ContentBean listBean : data.getContent()) {
                            if (!TextUtils.isEmpty(listBean.getAudioUrl())) {
                                list.add(listBean.getAudioUrl());
                            }
                        }
                    }

                    // Compares the server's total with the rows now held. With a total of 25,
                    // loading stays open after two pages (20 rows), and no more data is reported
                    // after the third (25 rows).
                    if (data.getRecordCount() > mAdapter.getData().size()) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    page++;
                } else {
                    // With null data or content, page is not advanced, so the next load-more asks
                    // for the same page again.
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void error(BaseResult<FeedListResult> result) {
                super.error(result);
                // Both indicators end as failed; page stays unchanged, so a retry requests the
                // same page.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        };
        mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class).feedList(selectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestData(6);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting page first makes the response take the first-page branch and replace the list.
        page = 1;
        requestData(8);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        FeedListResult.ContentBean item = mAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("feedId", item.getId());

        bundle.putBoolean("needRalation", true);
        // User IDs are compared as strings. The signed-in user's own post opens
        // CircleDetailNewActivity and anyone else's opens CircleActivity, both with the feed id.
        if (TextUtils.equals(item.getUserId() + "", UserManager.getUserId() + "")) {
            intent(CircleDetailNewActivity.class, bundle);
        } else {
            intent(CircleActivity.class, bundle);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FeedListResult.ContentBean item = mAdapter.getItem(position);

        // Only the avatar child view is handled; it opens the poster's profile, passing their id
        // as a string.
        if (view.getId() == R.id.head_im) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSelf", false);
            LogUtil.e(item.getUserId() + "=======");
            bundle.putString("userId", item.getUserId() + "");
            intent(PersonalDetailActivity.class, bundle);
        }
    }


    /**
     * Builds the popup once and reuses it; a choice copies its label to selectTv, stores its index
     * as sex and reloads from page 1.
     */
    private void initListPopupIfNeed() {
        if (mListPopup == null) {
            String[] sexList = {"全部", "仅看男神", "仅看女神"};
            List<String> data = new ArrayList<>();
            Collections.addAll(data, sexList);
            ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, data);
            mListPopup = new QMUIListPopup(this, 2, adapter);
            mListPopup.create(QMUIDisplayHelper.dp2px(this, 120), QMUIDisplayHelper.dp2px(this, 200), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    selectTv.setText(data.get(i));
                    mListPopup.dismiss();
                    sex = i;
                    onRefresh(refreshLayout);
                }
            });
            mListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
    }

    @OnClick({R.id.select_tv, R.id.play_music})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // Placement settings are applied again on every show, after the popup is created on
            // first use.
            case R.id.select_tv:
                initListPopupIfNeed();
                mListPopup.setAnimStyle(2);
                mListPopup.setPreferredDirection(1);
                mListPopup.setPositionOffsetYWhenBottom(-20);
                mListPopup.show(selectTv);
                break;

            case R.id.play_music:
                // When the service is bound but not playing, rePlay runs here even on the first
                // qualifying tap, and playMusic() below then stops it and restarts from the first
                // URL.
                if (mMusicPlayService != null && mMusicPlayService.isPlay()) {
                    mMusicPlayService.pause();
                    playMusic.setImageResource(R.mipmap.icon_music_play);
                } else if (mMusicPlayService != null) {
                    mMusicPlayService.rePlay();
                    playMusic.setImageResource(R.mipmap.icon_music_pause);
                }
                // First tap with collected URLs, once the service is bound, starts the playlist from
                // the start, after the listed permissions are asked for.
                if (mMusicPlayService != null && list != null && !played && !list.isEmpty()) {
                    if (UtilPermission.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
                        playMusic();
                    } else {
                        // Request code 999 is matched in onPermissionGranted and onPermissionDenied
                        // to start playback, which needs none of them.
                        requestPermissions(new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA,
                        }, 999);
                    }
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handed to UtilPermission with this activity as the callbacks, so it can call
        // onPermissionGranted or onPermissionDenied.
        UtilPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        LogUtil.e("权限申请完了");
        if (requestCode == 999) {
            LogUtil.e("权限申请完了");
            playMusic();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        if (requestCode == 999) {
            playMusic();
        }
    }

    /**
     * Receives the bound service. If it is already playing on connect, played is set so the first
     * tap pauses it instead of restarting the playlist, and the icon is set to match its state.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mMusicPlayService = ((MusicPlayService.MyBinder) service).getService();
            if (mMusicPlayService.isPlay()) {
                played = true;
                playMusic.setImageResource(R.mipmap.icon_music_pause);
            } else {
                playMusic.setImageResource(R.mipmap.icon_music_play);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void playMusic() {
        // Stopping first drops any current playback, so play always starts list from index 0.
        mMusicPlayService.stop();
        try {
            mMusicPlayService.play(list, 0);
            // played and the icon change only if play does not throw, so after an IOException the
            // next tap tries to start the list again.
            played = true;
            playMusic.setImageResource(R.mipmap.icon_music_pause);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After event 16 the connection is already unbound and unbinding again throws.
        try {
            unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Delivered on the main thread because both branches touch views or the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean bean) {

        if (bean.getEvent() == EventBusBean.STOP_MUSIC) {
            // Resets played so that a later tap with collected URLs restarts the list from its
            // first entry.
            if (mMusicPlayService != null) {
                playMusic.setImageResource(R.mipmap.icon_music_play);
                played = false;
                mMusicPlayService.stop();
                try {
                    unbindService(connection);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else if (bean.getEvent() == EventBusBean.SHARE_ADD) {
            if (mAdapter != null && mAdapter.getData() != null) {
                for (FeedListResult.ContentBean contentBean : mAdapter.getData()) {
                    // Every post with the matching id gets one more share, and the whole list is
                    // redrawn for each match.
                    if (contentBean.getId() == bean.getFeedId()) {
                        contentBean.setShareNum(contentBean.getShareNum() + 1);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
