/*
 * Wraps one page of comments: a record count and a list of ContentBean rows, each with a writer's
 * id, nickname, image and sex, the text, a time string and the replied-to nickname. The count and
 * the list are set separately and never cross-checked, so the size of content need not equal
 * recordCount.
 */
package com.brarolix.meisi.bean;

import java.util.List;

/**
 * A page of comments on a feed.
 */
public class RecommendListResult {

    private int recordCount;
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
     * A comment; commentNickname is the replied-to user, empty for a top-level comment.
     */
    public static class ContentBean {

        /**
         * id identifies the comment and userId the user; both are ints that are 0 until set.
         */
        private int id;
        private int userId;
        private String nickname;
        private String userImg;
        private String content;
        /**
         * A preformatted time string; nothing here parses it.
         */
        private String createdTimeStr;
        /**
         * Test it for null as well as empty: the bean does not turn a missing value into an empty
         * string.
         */
        private String commentNickname;
        /**
         * Named differently from the sex field in the other beans, but likewise a raw int code
         * with no range check.
         */
        private int userSex;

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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedTimeStr() {
            return createdTimeStr;
        }

        public void setCreatedTimeStr(String createdTimeStr) {
            this.createdTimeStr = createdTimeStr;
        }

        public String getCommentNickname() {
            return commentNickname;
        }

        public void setCommentNickname(String commentNickname) {
            this.commentNickname = commentNickname;
        }

        public int getUserSex() {
            return userSex;
        }

        public void setUserSex(int userSex) {
            this.userSex = userSex;
        }
    }
}
