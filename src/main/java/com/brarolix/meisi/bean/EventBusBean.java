/*
 * Bundles an event code with optional payload fields (a count, an audio id, text data, a music
 * name and image URL, a feed id) so one object type can carry several kinds of notification.
 * Callers pick one of the int constants as the event and fill only the fields that event needs,
 * through a constructor or setters. Every other field keeps its default.
 */
package com.brarolix.meisi.bean;

public class EventBusBean {
    /**
     * Event codes run 10 through 19, and nothing in the class checks that event holds one of them.
     */
    public static final int CHOOSE_AUDIO = 10;
    public static final int ORDER_REFRESH = 11;
    public static final int FINISH_ADD_CIRCLE = 12;
    public static final int CLOSE_SHOPPING_CAR = 13;
    public static final int REFRESH_SHOPPING_CAR = 14;
    public static final int REFRESH_UNREAD_NUM = 15;
    public static final int STOP_MUSIC = 16;
    public static final int INTENT_FEED_DETAIL = 17;
    public static final int SHARE_ADD = 18;
    public static final int REPORT_SUC = 19;

    private int event;
    private int num;

    private int audioId;
    private String musicName ;
    private String data;

    private String musicImgUrl;

    private int feedId;

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public String getMusicImgUrl() {
        return musicImgUrl;
    }

    public void setMusicImgUrl(String musicImgUrl) {
        this.musicImgUrl = musicImgUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public EventBusBean() {

    }

    /**
     * For example, new EventBusBean(ORDER_REFRESH, 3) gives event 11 and num 3, while audioId
     * stays 0 and data stays null.
     */
    public EventBusBean(int event, int num) {
        this.event = event;
        this.num = num;
    }

    public EventBusBean(int event) {
        this.event = event;
    }

    public EventBusBean(int event, int audioId, String data) {
        this.event = event;
        this.audioId = audioId;
        this.data = data;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
