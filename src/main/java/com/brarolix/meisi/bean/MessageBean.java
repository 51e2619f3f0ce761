/*
 * Pairs a TIMMessage with a user id string and an isShow flag; the constructor takes only the
 * message and id, and every field can later be replaced through its setter.
 */
package com.brarolix.meisi.bean;

import com.tencent.imsdk.TIMMessage;

public class MessageBean {

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Defaults to false, since the constructor never sets it.
     */
    private boolean isShow;
    private TIMMessage mTIMMessage;
    private String userId;

    public MessageBean(TIMMessage mTIMMessage, String userId) {
        this.mTIMMessage = mTIMMessage;
        this.userId = userId;
    }

    public TIMMessage getTIMMessage() {
        return mTIMMessage;
    }

    public void setTIMMessage(TIMMessage TIMMessage) {
        mTIMMessage = TIMMessage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
