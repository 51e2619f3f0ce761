/*
 * Holds one int count, 0 until set; the bean neither caps nor validates it.
 */
package com.brarolix.meisi.bean;

/**
 * Cart badge count.
 */
public class ShoppingCarNumResult {

    private int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
