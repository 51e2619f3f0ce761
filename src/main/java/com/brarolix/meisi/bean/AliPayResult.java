/*
 * Carries a needPay flag, an order string and a pay-info string through plain getters and setters,
 * with no checks between them.
 */
package com.brarolix.meisi.bean;

public class AliPayResult {
    /**
     * False until setNeedPay is called; payInfo is stored independently of it.
     */
    private boolean needPay;
    private String orderSn;
    private String payInfo;

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
