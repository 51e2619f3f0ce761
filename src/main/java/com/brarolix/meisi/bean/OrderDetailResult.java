/*
 * Holds one order's full detail: the status as both an int code and a display string, the buyer's
 * contact details and an address split into province, city and district names, amounts as ready
 * strings and as int values, a countdown, and three lists for products and feed users. The string
 * and int forms of the same fact are set independently, so nothing keeps statusStr in line with
 * orderStatus or the amount strings in line with productAmount and moneyPaid. The nested
 * ProductListBean and FeedUserListBean are plain beans held by this order's lists.
 */
package com.brarolix.meisi.bean;

import java.util.List;

/**
 * One order. productAmount and moneyPaid are fen; countdown is seconds left to pay.
 */
public class OrderDetailResult {

    /**
     * Display label for the status; orderStatus below holds the numeric code, and the two are
     * never synced here.
     */
    private String statusStr;
    private String orderSn;
    private String createdTimeStr;
    private String name;
    private String mobile;
    private String provinceName;
    private String cityName;
    private String districtName;
    private String address;
    /**
     * Ready-made text; formatting the int amounts instead would show a value of 2599 as 25.99.
     */
    private String needPayAmountStr;
    private String orderAmountStr;
    /**
     * productAmount 2599 means 25.99 yuan; integer division by 100 would drop the fraction and
     * give 25.
     */
    private int productAmount;
    private int moneyPaid;
    private int orderStatus;
    /**
     * A countdown of 125 is 2 minutes 5 seconds (125 / 60 = 2, 125 % 60 = 5); it is a snapshot, so
     * the stored value does not fall by itself as time passes.
     */
    private int countdown;
    /**
     * Each of the three lists is null until set; the getters return the stored references without
     * copying.
     */
    private List<ProductListBean> productList;
    private List<FeedUserListBean> feedUserList;
    /**
     * Holds names only, while feedUserList holds full FeedUserListBean records; the bean does not
     * keep the two lists the same length or order.
     */
    private List<String> feedUserNameList;

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNeedPayAmountStr() {
        return needPayAmountStr;
    }

    public void setNeedPayAmountStr(String needPayAmountStr) {
        this.needPayAmountStr = needPayAmountStr;
    }

    public String getOrderAmountStr() {
        return orderAmountStr;
    }

    public void setOrderAmountStr(String orderAmountStr) {
        this.orderAmountStr = orderAmountStr;
    }

    public int getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(int productAmount) {
        this.productAmount = productAmount;
    }

    public int getMoneyPaid() {
        return moneyPaid;
    }

    public void setMoneyPaid(int moneyPaid) {
        this.moneyPaid = moneyPaid;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public List<FeedUserListBean> getFeedUserList() {
        return feedUserList;
    }

    public void setFeedUserList(List<FeedUserListBean> feedUserList) {
        this.feedUserList = feedUserList;
    }

    public List<String> getFeedUserNameList() {
        return feedUserNameList;
    }

    public void setFeedUserNameList(List<String> feedUserNameList) {
        this.feedUserNameList = feedUserNameList;
    }

    public static class ProductListBean {

        private String productImg;
        private String productName;
        /**
         * Each product row carries its own feedUserName string, separate from the order-level name
         * lists.
         */
        private String feedUserName;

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

        public String getFeedUserName() {
            return feedUserName;
        }

        public void setFeedUserName(String feedUserName) {
            this.feedUserName = feedUserName;
        }
    }

    public static class FeedUserListBean {

        /**
         * An int id that is 0 until set, so 0 cannot tell an absent id from a real one.
         */
        private int id;
        private String headImg;
        private String nickname;
        /**
         * A raw int code with no range check.
         */
        private int sex;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }
    }
}
