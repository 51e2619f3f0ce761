/*
 * Holds one user's profile as a mutable bean: a long id, display strings, and int codes for sex
 * and relation. Setters store values as given, with no checks.
 */
package com.brarolix.meisi.bean;

/**
 * A user. id is a long: UserManager stores it under "uid" and reads it back with getLong.
 */
public class LoginResult {

    /**
     * A long, so ids beyond the int range fit; narrowing to int would wrap, e.g. 3000000000L
     * becomes -1294967296.
     */
    private long id;
    private String nickname;
    private String headImg;
    /**
     * Kept as a string, so its format is whatever was set and nothing here parses it.
     */
    private String birthday;
    private String autograph;
    private int sex;
    private int relation;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
