/*
 * Wraps a page of income records: a count and a list of ContentBean entries, each pairing a user's
 * display data with a feed id, a feed title and an amount. The count and the list are set
 * separately and never checked against each other.
 */
package com.brarolix.meisi.bean;

import java.util.List;

/**
 * A page of income entries. incomeBalance is fen.
 */
public class IncomeDetailListResult {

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

    public static class ContentBean {

        private String headImg;
        private String nickname;
        private String feedTitle;
        /**
         * A preformatted string, not a timestamp, so sorting by time needs parsing first.
         */
        private String createdTimeStr;
        /**
         * A value of 1250 stands for 12.50 yuan; dividing by 100 in integer arithmetic drops the
         * fraction (1250 / 100 == 12), so display code must divide as a decimal.
         */
        private int incomeBalance;
        /**
         * Links the entry to a feed by int id; 0 until set.
         */
        private int feedId;
        private int sex;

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

        public String getFeedTitle() {
            return feedTitle;
        }

        public void setFeedTitle(String feedTitle) {
            this.feedTitle = feedTitle;
        }

        public String getCreatedTimeStr() {
            return createdTimeStr;
        }

        public void setCreatedTimeStr(String createdTimeStr) {
            this.createdTimeStr = createdTimeStr;
        }

        public int getIncomeBalance() {
            return incomeBalance;
        }

        public void setIncomeBalance(int incomeBalance) {
            this.incomeBalance = incomeBalance;
        }

        public int getFeedId() {
            return feedId;
        }

        public void setFeedId(int feedId) {
            this.feedId = feedId;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
