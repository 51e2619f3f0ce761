/*
 * Groups a set of integer counters with a list of recent meeting entries, each entry pairing a
 * user's and a friend's nickname and head image under an id. All values pass through plain getters
 * and setters with no computation. Any total, or any agreement between the counters, has to come
 * from whoever fills the object.
 */
package com.brarolix.meisi.bean;

import java.util.List;

public class HomeStatResult {
    /**
     * The has* fields are ints, not booleans; the class keeps whatever number is set and never
     * maps it to true or false.
     */
    private int hasPass;
    private int hasProducting;
    private int hasPublish;
    /**
     * The *Num counters default to 0 and are independent of the has* fields, so setting one never
     * changes another.
     */
    private int meetNum;
    private int messageNum;
    private int passNum;
    private int productingNum;
    private int publishNum;
    private int todayMettingNum;
    /**
     * Null until setRecentMetting is called. The setter stores the caller's list reference and the
     * getter returns that same list, so changes made through either are shared.
     */
    private List<RecentMettingBean> recentMetting;

    public int getHasPass() {
        return hasPass;
    }

    public void setHasPass(int hasPass) {
        this.hasPass = hasPass;
    }

    public int getHasProducting() {
        return hasProducting;
    }

    public void setHasProducting(int hasProducting) {
        this.hasProducting = hasProducting;
    }

    public int getHasPublish() {
        return hasPublish;
    }

    public void setHasPublish(int hasPublish) {
        this.hasPublish = hasPublish;
    }

    public int getMeetNum() {
        return meetNum;
    }

    public void setMeetNum(int meetNum) {
        this.meetNum = meetNum;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public int getPassNum() {
        return passNum;
    }

    public void setPassNum(int passNum) {
        this.passNum = passNum;
    }

    public int getProductingNum() {
        return productingNum;
    }

    public void setProductingNum(int productingNum) {
        this.productingNum = productingNum;
    }

    public int getPublishNum() {
        return publishNum;
    }

    public void setPublishNum(int publishNum) {
        this.publishNum = publishNum;
    }

    public int getTodayMettingNum() {
        return todayMettingNum;
    }

    public void setTodayMettingNum(int todayMettingNum) {
        this.todayMettingNum = todayMettingNum;
    }

    public List<RecentMettingBean> getRecentMetting() {
        return recentMetting;
    }

    public void setRecentMetting(List<RecentMettingBean> recentMetting) {
        this.recentMetting = recentMetting;
    }

    /**
     * Static nested class, so entries can be created without a HomeStatResult instance; each holds
     * two name and image pairs plus an int id that defaults to 0.
     */
    public static class RecentMettingBean {
        private String friendHeadImg;
        private String friendNickName;
        private int id;
        private String userHeadImg;
        private String userNickName;

        public String getFriendHeadImg() {
            return friendHeadImg;
        }

        public void setFriendHeadImg(String friendHeadImg) {
            this.friendHeadImg = friendHeadImg;
        }

        public String getFriendNickName() {
            return friendNickName;
        }

        public void setFriendNickName(String friendNickName) {
            this.friendNickName = friendNickName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }
    }
}
