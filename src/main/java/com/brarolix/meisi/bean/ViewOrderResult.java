/*
 * Holds the data that the viewOrder and viewOrderCustom previews return, with the balance as an
 * int and the money and date fields as ready-made strings.
 */
package com.brarolix.meisi.bean;

/**
 * Order preview.
 */
public class ViewOrderResult {

    /**
     * useBalance is a plain int flag, and it stays at Java's default of 0 when the answer leaves
     * it out.
     */
    private int useBalance;
    private int balanceAmount;
    /**
     * The four Yuan fields keep the text exactly as Gson read it; nothing in this class parses or
     * formats them, so callers show them as given.
     */
    private String priceYuan;
    private String orderAmountYuan;
    private String shippingFeeYuan;
    private String balanceAmountYuan;
    /**
     * deliveryDate is a string and is never parsed into a date here.
     */
    private String deliveryDate;

    public int getUseBalance() {
        return useBalance;
    }

    public void setUseBalance(int useBalance) {
        this.useBalance = useBalance;
    }

    public int getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(int balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getPriceYuan() {
        return priceYuan;
    }

    public void setPriceYuan(String priceYuan) {
        this.priceYuan = priceYuan;
    }

    public String getOrderAmountYuan() {
        return orderAmountYuan;
    }

    public void setOrderAmountYuan(String orderAmountYuan) {
        this.orderAmountYuan = orderAmountYuan;
    }

    public String getShippingFeeYuan() {
        return shippingFeeYuan;
    }

    public void setShippingFeeYuan(String shippingFeeYuan) {
        this.shippingFeeYuan = shippingFeeYuan;
    }

    public String getBalanceAmountYuan() {
        return balanceAmountYuan;
    }

    public void setBalanceAmountYuan(String balanceAmountYuan) {
        this.balanceAmountYuan = balanceAmountYuan;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }
}
