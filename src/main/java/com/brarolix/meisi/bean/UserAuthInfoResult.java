/*
 * Holds the data of the userAuthInfo answer as one int, typeValue, which Gson fills by its field
 * name.
 */
package com.brarolix.meisi.bean;

/**
 * typeValue 1 means allowed.
 */
public class UserAuthInfoResult {

    private int typeValue;

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }
}
