package com.brarolix.meisi.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;
import java.util.List;

public class MusicPlayService extends Service {
    private MediaPlayer mediaPlayer;
    /**
     * Current track position used when moving on after a track completes. It is set from the
     * position passed to play when that call loads a new track.
     */
    private int index = 0;

    public class MyBinder extends Binder {
        public MusicPlayService getService() {
            return MusicPlayService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    /**
     * 当listview 中Item点击的时候开启一个播放
     */
    public void play(final List<String> list, int position) throws IOException {
        // A player is only created when none exists. Otherwise list and position are ignored and
        // the existing track resumes. A track that fails to load leaves no player behind.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(list.get(position));//获取路径
                mediaPlayer.prepare();//准备操作才可以播放
            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
                throw e;
            }
            index = position;
        }
        mediaPlayer.start();

        // The listener is set again on every call. It advances index and wraps it: for a list of
        // 3, index 2 becomes 3 and then 0.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                index++;
                if (index > list.size() - 1) {
                    index = 0;
                }
                try {
                    next(list, index);//变成下一个
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 继续播放
     */
    public void rePlay() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }


    //暂停
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    //判断是否正在播放
    public boolean isPlay() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    //停止
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // After release the player cannot be reused, so it is cleared to let play create a new
            // one.
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    //上一首
    public void previous(List<String> list, int position) throws IOException {
        // Stop clears the player so play loads the given position instead of resuming.
        stop();
        play(list, position);
    }

    //下一首
    public void next(List<String> list, int position) throws IOException {
        // Stop clears the player so play loads the given position instead of resuming.
        stop();
        play(list, position);
    }


}
