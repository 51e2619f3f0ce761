/*
 * Holds what the version call answers: the forced flag, a version string, its text content and a
 * url, each filled by Gson by field name.
 */
package com.brarolix.meisi.bean;

/**
 * forced: -1 no update, 1 forced, otherwise optional.
 */
public class VersionResult {

    /**
     * Only -1 and 1 have their own meaning, so 0, 2 or any other value counts as an optional
     * update.
     */
    private int forced;
    private String version;
    private String content;
    private String url;

    public int getForced() {
        return forced;
    }

    public void setForced(int forced) {
        this.forced = forced;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
