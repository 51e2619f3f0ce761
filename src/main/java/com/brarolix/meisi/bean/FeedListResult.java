/*
 * Wraps one page of feed records: recordCount and a list of ContentBean items, each a mutable bean
 * with a getter and setter per field. The two outer fields are set independently and never
 * cross-checked, so content.size() need not equal recordCount; a page of 10 items can sit beside a
 * count of 57. ContentBean mixes server fields with the local showAll flag, which no setter other
 * than setShowAll ever touches.
 */
package com.brarolix.meisi.bean;

import java.util.List;

/**
 * A page of feeds.
 */
public class FeedListResult {

    /**
     * An int that defaults to 0 when never set, so 0 cannot tell an empty result apart from a
     * missing count.
     */
    private int recordCount;
    /**
     * Null until setContent is called; getContent returns the stored reference, so edits made
     * through it change this object's own list.
     */
    private List<ContentBean> content;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * A feed ("bottle"). showAll is local list state, not sent by the server.
     */
    public static class ContentBean {

        /**
         * Feed id and the userId below are separate plain ints, each 0 until set.
         */
        private int id;
        private int userId;
        private String title;
        private String headImg;
        private String nickname;
        private String content;
        /**
         * publishTime is ready-made text, while releaseTime below is a long; the bean keeps both
         * and never converts one into the other.
         */
        private String publishTime;
        private String audioUrl;
        /**
         * sex, type, relation, haveStory, isFabulous and status are raw ints; no constants or
         * range checks apply here, so any value given is stored.
         */
        private int sex;
        private int type;
        private int relation;
        private int haveStory;
        private int isFabulous;
        private int status;
        /**
         * The counters are not linked to each other or to isFabulous; setting one never changes
         * another, so a local like needs both setIsFabulous and setFabulousNum.
         */
        private int commentNum;
        private int fabulousNum;
        private int readNum;
        private int shareNum;
        /**
         * May be null as well as empty; getImgList hands back the stored reference without
         * copying.
         */
        private List<String> imgList;
        private long releaseTime;
        /**
         * Stored as given; nothing in the bean computes it from releaseTime or the current date.
         */
        private int distanceDays;
        /**
         * False by Java default on every new instance, so each item starts with it off until
         * setShowAll(true) is called.
         */
        private boolean showAll;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getRelation() {
            return relation;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public int getHaveStory() {
            return haveStory;
        }

        public void setHaveStory(int haveStory) {
            this.haveStory = haveStory;
        }

        public int getIsFabulous() {
            return isFabulous;
        }

        public void setIsFabulous(int isFabulous) {
            this.isFabulous = isFabulous;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getFabulousNum() {
            return fabulousNum;
        }

        public void setFabulousNum(int fabulousNum) {
            this.fabulousNum = fabulousNum;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public long getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(long releaseTime) {
            this.releaseTime = releaseTime;
        }

        public int getDistanceDays() {
            return distanceDays;
        }

        public void setDistanceDays(int distanceDays) {
            this.distanceDays = distanceDays;
        }

        public boolean isShowAll() {
            return showAll;
        }

        public void setShowAll(boolean showAll) {
            this.showAll = showAll;
        }
    }
}
