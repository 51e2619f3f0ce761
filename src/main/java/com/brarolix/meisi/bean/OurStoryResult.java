/*
 * Holds a story shared between the user and one friend: both head images, the friend's nickname,
 * and a list of StoryObjectListBean events, each with a time, a nickname and text.
 */
package com.brarolix.meisi.bean;

import java.util.List;

public class OurStoryResult {

    private String frientNickName;
    private String userHeadImg;
    private String frientHeadImg;
    /**
     * Null until set; the getter returns the stored list reference without copying.
     */
    private List<StoryObjectListBean> storyObjectList;

    public String getFrientNickName() {
        return frientNickName;
    }

    public void setFrientNickName(String frientNickName) {
        this.frientNickName = frientNickName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getFrientHeadImg() {
        return frientHeadImg;
    }

    public void setFrientHeadImg(String frientHeadImg) {
        this.frientHeadImg = frientHeadImg;
    }

    public List<StoryObjectListBean> getStoryObjectList() {
        return storyObjectList;
    }

    public void setStoryObjectList(List<StoryObjectListBean> storyObjectList) {
        this.storyObjectList = storyObjectList;
    }

    public static class StoryObjectListBean {

        /**
         * A raw long; nothing here formats it or orders the list by it, so events stay in the
         * order they were set.
         */
        private long occurTime;
        /**
         * Each event carries its own nickname, separate from the top-level one; the two are not
         * checked against each other.
         */
        private String friendNickName;
        private String content;

        public long getOccurTime() {
            return occurTime;
        }

        public void setOccurTime(long occurTime) {
            this.occurTime = occurTime;
        }

        public String getFriendNickName() {
            return friendNickName;
        }

        public void setFriendNickName(String friendNickName) {
            this.friendNickName = friendNickName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
