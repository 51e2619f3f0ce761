/*
 * Lists audio tracks page by page in a pull-to-refresh list, lets the user preview one track at a
 * time with a MediaPlayer, and hands a chosen track back through EventBus. The lazy first load,
 * refresh and load-more all call requestData with the shared page counter, which is sent with the
 * category argument. The items' play flags mark which track is previewing. onItemChildClick and
 * onInvisibleToUser keep those flags, mMediaPlayer and prepared in step, releasing the player and
 * setting it to null when playback is dropped.
 */
package com.brarolix.meisi.ui.circle.fragment;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarolix.common.base.BaseResult;
import com.brarolix.common.view.RecyclerviewDivider;
import com.brarolix.meisi.R;
import com.brarolix.meisi.base.BaseFragment;
import com.brarolix.meisi.base.BaseObserver;
import com.brarolix.meisi.bean.EventBusBean;
import com.brarolix.meisi.bean.MusicListResult;
import com.brarolix.meisi.http.Api;
import com.brarolix.meisi.net.UtilRetrofit;
import com.brarolix.meisi.ui.circle.adapter.MusicListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频列表
 */
public class MusicListFragment extends BaseFragment implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;
    /**
     * 1-based index of the next page. onRefresh resets it, and each answer with a list raises it.
     */
    private int page = 1;

    public static MusicListFragment newInstance(String param1) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        // Light grey 10dp gaps between rows.
        recyclerView.addItemDecoration(RecyclerviewDivider.newDrawableDivider().setColor(Color.parseColor("#F8F8FA"), false).setSizeDp(10.0F).setStartSkipCount(0));
        mAdapter = new MusicListAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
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
        // Runs once, when the fragment is first shown, and loads page 1. The codes 13, 6 and 8 are
        // only passed on to BaseObserver.
        requestData(13);
    }

    /**
     * Posts page, a fixed page size of 10 and the category id as "categoryId". The observer then
     * replaces or appends the list on the main thread.
     */
    private void requestData(int requstType) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("pageIndex", page);
        map.put("pageSize", 10);
        map.put("categoryId", mParam1);
        BaseObserver<BaseResult<MusicListResult>> observer = new BaseObserver<BaseResult<MusicListResult>>(this, requstType) {
            @Override
            public void success(BaseResult<MusicListResult> result) {
                super.success(result);
                MusicListResult data = result.getData();
                refreshLayout.finishRefresh();
                if (data != null) {
                    if (data.getContent() != null) {
                        // Page 1 replaces the list. If it is empty, the empty layout is shown and
                        // load-more is turned off until a later first page has items.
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
                        // With recordCount 12 and pages of 10, the first answer leaves 10 items,
                        // so loading continues. The second leaves 12, which is not below 12, so no
                        // more data is shown.
                        if (data.getRecordCount() > mAdapter.getData().size()) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        page++;
                        // Returning here skips the plain finishLoadMore below, which only ends a
                        // load-more whose answer had no list.
                        return;
                    }

                }
                // Reached when data or its list is null. page stays the same, so the next
                // load-more repeats the request.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void error(BaseResult<MusicListResult> result) {
                super.error(result);
                refreshLayout.finishRefresh(false);
                // Both indicators end as failed because the observer does not know which gesture
                // started the call.
                refreshLayout.finishLoadMore(false);
            }
        };
        mActivity.mDisposable.add(observer);
        UtilRetrofit.getInstance().create(Api.class).audioList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private MusicListAdapter mAdapter;
    /**
     * Created with the fragment. After a release it is null until a play tap creates a new one.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();
    /** Whether mMediaPlayer has finished preparing its track, so that it can be paused or resumed. */
    private boolean prepared;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_music_list;
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        requestData(6);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        requestData(8);
    }

    @Override
    protected void onInvisibleToUser() {
        super.onInvisibleToUser();
        // Leaving the page clears every item's play flag and drops the player, so the next play
        // tap starts from a new MediaPlayer.
        for (MusicListResult.ContentBean contentBean : mAdapter.getData()) {
            contentBean.setPlay(false);
            mAdapter.notifyDataSetChanged();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MusicListResult.ContentBean contentBean = mAdapter.getItem(position);
        switch (view.getId()) {
            // Stops any preview, posts a CHOOSE_AUDIO event carrying the track's id, URL, image
            // and title, then closes the host activity.
            case R.id.use_tv:
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                EventBusBean eventBusBean = new EventBusBean(EventBusBean.CHOOSE_AUDIO, contentBean.getId(),contentBean.getAudioUrl());
                eventBusBean.setMusicImgUrl(contentBean.getImgUrl());
                eventBusBean.setMusicName(contentBean.getTitle());
                EventBus.getDefault().post(eventBusBean);
                mActivity.finish();
                break;
            case R.id.music_play:
                // A tap on the track already marked as playing does nothing, so it does not
                // restart.
                if (contentBean.isPlay()) {
                    return;
                }
                // The old player is released and replaced, because setDataSource is not accepted
                // again on a player that already has a source.
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mMediaPlayer = new MediaPlayer();
                }
                // Only the first item marked as playing is cleared. Each play tap clears the
                // previous flag before setting a new one, so at most one item is marked.
                for (MusicListResult.ContentBean bean : mAdapter.getData()) {
                    if (bean.isPlay()) {
                        bean.setPlay(false);
                        break;
                    }

                }
                contentBean.setPlay(true);
                mAdapter.notifyDataSetChanged();
                // Reset before the new track loads, so music_stop taps are ignored until
                // onPrepared runs.
                prepared = false;

                try {
                    // Covers the case where the player was released by use_tv or onInvisibleToUser
                    // and left null.
                    if (mMediaPlayer == null) {
                        mMediaPlayer = new MediaPlayer();
                    }
                    mMediaPlayer.setDataSource(contentBean.getAudioUrl());
                    // Preparation runs in the background, and the listener starts playback once
                    // the stream is ready.
                    mMediaPlayer.prepareAsync();
                    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            System.out.println("开始播放网络歌曲");
                            prepared = true;
                            mp.start();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the source cannot be set, the item's play mark is cleared again so the
                    // list does not show a track as playing.
                    contentBean.setPlay(false);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.music_stop:
                ImageView iv = (ImageView) view;
                // mMediaPlayer is null after a release here or after leaving the page, and can't be
                // started or paused before its track is prepared, so a tap then does nothing.
                if (mMediaPlayer == null || !prepared) {
                    break;
                }
                // Toggles between pause and resume, and shows the icon for the action the next tap
                // will take.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    iv.setImageResource(R.mipmap.music_play);
                } else {
                    mMediaPlayer.start(); //使MediaPlayer开始或继续播放音频;
                    iv.setImageResource(R.mipmap.music_stop);
                }
                break;
        }
    }
}
