/*
 * Carries a single int count of remaining opens, 0 until set.
 */
package com.brarolix.meisi.bean;

/**
 * Free opens left.
 */
public class GetFreeTimesResult {

    private int userCorkscrewCount;

    public int getUserCorkscrewCount() {
        return userCorkscrewCount;
    }

    public void setUserCorkscrewCount(int userCorkscrewCount) {
        this.userCorkscrewCount = userCorkscrewCount;
    }
}
