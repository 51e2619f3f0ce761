/*
 * Shows a paged feed list, keeps the audio URLs of the loaded items, and controls background music
 * through a bound MusicPlayService. Loading starts once in onLazyLoadOnce and continues through
 * the refresh layout's refresh and load-more callbacks, which all share the page counter used by
 * requestData. The service is bound in initView. Its connection, onVisibleToUser and the click
 * handler keep the play icon and the played flag in step with the service. EventBus messages
 * either stop the music and unbind, or raise a feed's share count, and onDestroy unregisters and
 * unbinds.
 */
package com.brarolix.meisi.ui.circle;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.util.LogUtil;
import com.brarolix.common.util.SizeUtil;
import com.brarolix.common.util.UtilPermission;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseFragment;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.FeedListResult;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.bean.UserAuthInfoResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.service.MusicPlayService;
import com.brarolix.meisi.ui.circle.adapter.CircleListAdapter;
import com.brarolix.meisi.ui.mine.PerfectUserInfoActivity;
import com.brarolix.meisi.ui.mine.PersonalDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener, UtilPermission.PermissionCallbacks {

    /**
     * Page index sent as pageIndex in the next request: it starts at 1, goes up by one after each
     * response that carries content, and onRefresh resets it to 1.
     */
    private int page = 1;
    private CircleListAdapter mAdapter;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    ImageView playMusic;
    MusicPlayService mMusicPlayService;
    /**
     * Audio URLs gathered from loaded items in load order, with empty ones skipped. It is replaced
     * by a fresh list when page 1 arrives, and playMusic passes it whole to the service starting
     * at index 0.
     */
    List<String> list = new ArrayList<>();
    /**
     * Set to true once playback has been started here or found already running on the service, and
     * while true the click handler skips the first-start path. Only a STOP_MUSIC event sets it
     * back to false.
     */
    private boolean played = false;

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        // Without this registration onGetMessage would receive no STOP_MUSIC or SHARE_ADD events;
        // it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(manager);
        // Width of each of three items across the screen after 60dp of spacing is removed. For
        // example, a 1080px screen at density 3 gives (1080 - 180) / 3 = 300px, and the cast drops
        // any fraction.
        int itemWidth = (int) ((SizeUtil.getScreenWidth() - SizeUtil.dp2px(60)) / 3.0);
        mAdapter = new CircleListAdapter(mActivity, itemWidth);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        //音乐
        Intent intent = new Intent(mActivity, MusicPlayService.class);

        // Until onServiceConnected runs, mMusicPlayService stays null, so the music click and the
        // visibility check do nothing.
        mActivity.bindService(intent, connection, Service.BIND_AUTO_CREATE);
    }

    /**
     * Takes the service from its MyBinder and syncs the play icon. Marking played when music is
     * already running keeps a later click from restarting the list.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            MusicPlayService.MyBinder binder = (MusicPlayService.MyBinder) iBinder;
            mMusicPlayService = binder.getService();
            if (mMusicPlayService != null) {
                if (mMusicPlayService.isPlay()) {
                    played = true;
                    playMusic.setImageResource(R.mipmap.icon_music_pause);
                } else {
                    playMusic.setImageResource(R.mipmap.icon_music_play);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Re-syncs the icon with the service's current state each time the fragment becomes visible;
     * before the service connects this does nothing.
     */
    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        if (mMusicPlayService != null) {
            if (mMusicPlayService.isPlay()) {
                played = true;
                playMusic.setImageResource(R.mipmap.icon_music_pause);
            } else {
                playMusic.setImageResource(R.mipmap.icon_music_play);
            }
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Runs the first load. The 13 here and the 6 and 8 used by onLoadMore and onRefresh are passed
     * through unchanged as the BaseObserver code.
     */
    @Override
    protected void onLazyLoadOnce() {
        super.onLazyLoadOnce();
        requestData(13);
    }

    /**
     * Fetches ten feed items for the current page and merges them into the adapter on the main
     * thread: page 1 replaces the data and the audio list, and later pages append. Example with
     * recordCount 25: after pages 1 and 2 there are 20 items, and 25 > 20 keeps load-more open.
     * Page 3 brings the total to 25, so the layout is marked as having no more data.
     */
    private void requestData(int code) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("pageIndex", page);
        map.put("pageSize", 10);
        // This is the server's type parameter, which is fixed at 2.
        map.put("type", 2);
        BaseObserver<BaseResult<FeedListResult>> baseObserver = new BaseObserver<BaseResult<FeedListResult>>(this, code) {
            @Override
            public void success(BaseResult<FeedListResult> data) {
                super.success(data);
                FeedListResult result = data.getData();
                // Runs for every successful response, including load-more ones, so a pending
                // refresh spinner always ends.
                refreshLayout.finishRefresh();
                if (result != null && result.getContent() != null) {
                    if (page == 1) {
                        list = new ArrayList<>();
                        refreshLayout.setEnableLoadMore(true);
                        mAdapter.setNewData(result.getContent());
                        // An empty first page shows the empty layout and turns load-more off. The
                        // record count check below then also reports no more data, because 0 > 0
                        // is false.
                        if (result.getContent() != null && result.getContent().isEmpty()) {
                            View view = LayoutInflater.from(mActivity).inflate(R.layout.base_empty_layout, null);
                            mAdapter.setEmptyView(view);
                            refreshLayout.setEnableLoadMore(false);
                        }
                    } else {
                        mAdapter.addData(result.getContent());
                    }
                    for (FeedListResult.ContentBean bean : result.getContent()) {
                        if (!TextUtils.isEmpty(bean.getAudioUrl())) {
                            list.add(bean.getAudioUrl());
                        }
                    }
                    if (result.getRecordCount() > mAdapter.getData().size()) {
                        refreshLayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // The page advances only here, so a response without content leaves it
                    // unchanged and the next load-more asks for the same page again.
                    page++;
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void error(BaseResult<FeedListResult> data) {
                super.error(data);
                // Both indicators end in the failed state because one observer serves both refresh
                // and load-more; page is left as it was.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
            }
        };
        mActivity.mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class)
                .feedList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestData(6);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before the request so that it asks for page 1 and its success branch replaces the
        // list instead of appending to it.
        page = 1;
        requestData(8);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FeedListResult.ContentBean data = mAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putInt("feedId", data.getId());
        mActivity.intent(CircleDetailNewActivity.class, bundle);
    }

    /**
     * Only a tap on the avatar view is handled. It opens the poster's profile with isSelf set to
     * false and the user id converted to a string.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        FeedListResult.ContentBean item = mAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.head_im:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSelf", false);
                LogUtil.e(item.getUserId() + "=======");
                bundle.putString("userId", item.getUserId() + "");
                mActivity.intent(PersonalDetailActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    //用户后台被封情况
    public void userAuthInfo() {
        // Asks the server for the FORBID_PUBLISH_DYNAMICS value before letting the user post. A
        // typeValue other than 1 shows a refusal toast. A value of 1 opens the post screen, or
        // first the profile completion screen when the nickname or head image is empty or sex is
        // 0; both bundles carry type 2. A null data payload does nothing.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("type", "FORBID_PUBLISH_DYNAMICS");
        BaseObserver<BaseResult<UserAuthInfoResult>> baseObserver =
                new BaseObserver<BaseResult<UserAuthInfoResult>>(this, 4) {
                    @Override
                    public void success(BaseResult<UserAuthInfoResult> data) {
                        super.success(data);
                        if (data.getData() != null) {
                            if (data.getData().getTypeValue() != 1) {
                                showToast("您已被禁止发动态");
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 2);

                                //资料不完整时先去完善资料
                                LoginResult userResult = UserManager.getUserResult();
                                if (TextUtils.isEmpty(userResult.getNickname()) || userResult.getSex() == 0 ||
                                        TextUtils.isEmpty(userResult.getHeadImg())) {
                                    mActivity.intent(PerfectUserInfoActivity.class, bundle);
                                } else {
                                    mActivity.intent(AddCircleNewActivity.class, bundle);
                                }
                            }
                        }
                    }

                    @Override
                    public void error(BaseResult<UserAuthInfoResult> data) {
                        super.error(data);
                    }
                };
        mActivity.mDisposable.add(baseObserver);
        UtilRetrofit.getInstance().create(Api.class)
                .userAuthInfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    /**
     * Forwards the system result to UtilPermission, passing this fragment as the
     * PermissionCallbacks receiver.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UtilPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * This method and onPermissionDenied both start playback for request 999, so music starts
     * whatever the user chose. Other request codes are ignored.
     */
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
     * Stops whatever the service is playing and starts the collected URL list from its first
     * entry. played and the pause icon are set only when play returns without an IOException; on
     * failure only the stack trace is printed.
     */
    private void playMusic() {
        mMusicPlayService.stop();
        try {
            mMusicPlayService.play(list, 0);
            played = true;
            playMusic.setImageResource(R.mipmap.icon_music_pause);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the music view, a bound service is first toggled between pause and rePlay, with the icon
     * changed to match. Then, if nothing has played yet, the first-start path below also runs in
     * the same click, stopping and restarting from the first URL. The top_con view starts the
     * posting check in userAuthInfo.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.play_music:
                if (mMusicPlayService != null) {
                    if (mMusicPlayService.isPlay()) {
                        mMusicPlayService.pause();
                        playMusic.setImageResource(R.mipmap.icon_music_play);
                    } else {
                        mMusicPlayService.rePlay();
                        playMusic.setImageResource(R.mipmap.icon_music_pause);
                    }
                }

                // The first start happens only when the service is bound, nothing has played yet,
                // and some item carried an audio URL. Playback waits for the answer to the listed
                // permissions, though it needs none of them.
                if (mMusicPlayService != null && list != null && !played && !list.isEmpty()) {
                    if (!UtilPermission.hasPermissions(mActivity,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA)) {
                        // The request code must match the 999 checked in onPermissionGranted and
                        // onPermissionDenied.
                        requestPermissions(new String[]{
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.CAMERA,
                                },
                                999);
                    } else {
                        playMusic();
                    }
                }
                break;

            case R.id.top_con:
                userAuthInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        // After event 16 the connection is already unbound and unbinding again throws.
        try {
            mActivity.unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(EventBusBean event) {
        if (event.getEvent() == EventBusBean.STOP_MUSIC) {
            //停止音乐
            if (mMusicPlayService != null) {
                playMusic.setImageResource(R.mipmap.icon_music_play);
                // Clearing played lets the next music click take the first-start path again and
                // play from the first entry.
                played = false;
                mMusicPlayService.stop();
                try {
                    // Wrapped in a try/catch because unbinding can throw, for example when this
                    // connection is no longer bound. Any exception is only printed.
                    mActivity.unbindService(connection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (event.getEvent() == EventBusBean.SHARE_ADD) {
            //刷新分享
            if (mAdapter == null || mAdapter.getData() == null) {
                return;
            }
            // Every item whose id matches the event's feed id gets its share count raised by one,
            // and the whole list is redrawn for each match.
            for (FeedListResult.ContentBean bean : mAdapter.getData()) {
                if (bean.getId() == event.getFeedId()) {
                    bean.setShareNum(bean.getShareNum() + 1);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
