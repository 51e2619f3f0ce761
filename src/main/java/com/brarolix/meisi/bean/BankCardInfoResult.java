/*
 * Carries a bank's name and a card number as two strings, each read and written with no checks.
 */
package com.brarolix.meisi.bean;

public class BankCardInfoResult {

    private String bankName;
    /**
     * Kept as a String, so leading zeros and long digit runs survive unchanged.
     */
    private String bankCardNumber;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }
}
