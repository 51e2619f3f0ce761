/*
 * Holds a message string and a needPop flag; needPop is false and message is null until their
 * setters run.
 */
package com.brarolix.meisi.bean;

public class GetAcInfoResult {

    private String message;
    private boolean needPop;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isNeedPop() {
        return needPop;
    }

    public void setNeedPop(boolean needPop) {
        this.needPop = needPop;
    }
}
