/*
 * Holds the answer to placing an order: the order's serial string, a flag for whether payment is
 * still due, and the payment fields grouped in the nested PayInfoBean.
 */
package com.brarolix.meisi.bean;

public class CreateOrderByWechatResult {

    private String orderSn;
    private boolean needPay;
    /**
     * Typed as the empty nested subclass, so it carries exactly the fields of WechatPayResult and
     * nothing more.
     */
    private PayInfoBean payInfo;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public PayInfoBean getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfoBean payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * The fields WeChat's PayReq takes, the same as an unpaid order's pay answer.
     */
    public static class PayInfoBean extends WechatPayResult {
    }
}
