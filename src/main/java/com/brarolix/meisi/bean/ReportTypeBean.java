package com.brarolix.meisi.bean;

/**
 * type is the code sent back, content the label; checked is local list state.
 */
public class ReportTypeBean {

    /**
     * A String code, so compare with equals, not ==.
     */
    private String type;
    private String content;
    /**
     * Starts false on each new instance, so a fresh list has nothing checked.
     */
    private boolean checked;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
