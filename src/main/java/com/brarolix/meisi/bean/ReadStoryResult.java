/*
 * Holds one int read count, returned unchanged by getReadNum and 0 until set.
 */
package com.brarolix.meisi.bean;

public class ReadStoryResult {

    private int readNum;

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }
}
