/*
 * Holds one string field, CARD_CODE, which stays null until its setter runs.
 */
package com.brarolix.meisi.bean;

public class ScanCodeBean {
    private String CARD_CODE;

    public String getCARD_CODE() {
        return CARD_CODE;
    }

    public void setCARD_CODE(String CARD_CODE) {
        this.CARD_CODE = CARD_CODE;
    }

}
