/*
 * Carries a single feed id as an int, 0 until set.
 */
package com.brarolix.meisi.bean;

public class RadomFeed {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
