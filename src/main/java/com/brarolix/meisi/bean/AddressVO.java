/*
 * Holds one region entry as a plain mutable bean: a numeric code, a display name and a level, each
 * stored as given.
 */
package com.brarolix.meisi.bean;

/**
 * A region; level 1 province, 2 city, 3 district.
 */
public class AddressVO {

    private int adcode;
    private String cityName;
    /**
     * setLevel does not check its argument, so a value outside 1 to 3 is kept unchanged.
     */
    private int level;

    public int getAdcode() {
        return adcode;
    }

    public void setAdcode(int adcode) {
        this.adcode = adcode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
