package com.brarolix.meisi.bean;

/**
 * IM custom message payload (Gson). type "100" is a buy-wine invitation; userId carries the feed id.
 */
public class CustomMessage {

    /**
     * Compared as a string, so the code is "100", not the number 100.
     */
    private String type;
    private String userId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
