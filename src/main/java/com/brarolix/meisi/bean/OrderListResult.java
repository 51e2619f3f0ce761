/*
 * Wraps a page of order summaries: a record count and a list of ContentBean rows. Each row keeps
 * an order serial, a time and a status as strings, an amount as both text and int, feed user
 * names, and a list of nested ProductListBean items holding only an image and a name. These row
 * types are separate classes from those in OrderDetailResult, so an instance of one cannot be
 * assigned where the other is expected.
 */
package com.brarolix.meisi.bean;

import java.util.List;

/**
 * A page of orders. Amounts in fen.
 */
public class OrderListResult {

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

        /**
         * Kept as a String, so leading zeros and long values survive unchanged.
         */
        private String orderSn;
        private String createdTimeStr;
        private String statusStr;
        private String needPayAmountStr;
        /**
         * orderAmount 4800 stands for 48.00 yuan; needPayAmountStr is separate text, and nothing
         * ties the two together.
         */
        private int orderAmount;
        /**
         * A raw int status code; statusStr holds the label and is not derived from it here.
         */
        private int orderStatus;
        /**
         * May be null or empty; the getter returns the stored list reference.
         */
        private List<String> feedUserNameList;
        private List<ProductListBean> productList;

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getCreatedTimeStr() {
            return createdTimeStr;
        }

        public void setCreatedTimeStr(String createdTimeStr) {
            this.createdTimeStr = createdTimeStr;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getNeedPayAmountStr() {
            return needPayAmountStr;
        }

        public void setNeedPayAmountStr(String needPayAmountStr) {
            this.needPayAmountStr = needPayAmountStr;
        }

        public int getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(int orderAmount) {
            this.orderAmount = orderAmount;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public List<String> getFeedUserNameList() {
            return feedUserNameList;
        }

        public void setFeedUserNameList(List<String> feedUserNameList) {
            this.feedUserNameList = feedUserNameList;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * Nested one level deeper than in OrderDetailResult and without feedUserName, so each
         * product holds only its image and name.
         */
        public static class ProductListBean {

            private String productImg;
            private String productName;

            public String getProductImg() {
                return productImg;
            }

            public void setProductImg(String productImg) {
                this.productImg = productImg;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }
        }
    }
}
