// Stand-in for TUIKit 4.x modules.contact.ContactItemBean: a friend in the friend list (id, and the profile
// nickname, or the id when it has none).
package com.tencent.qcloud.tim.uikit.modules.contact;

public class ContactItemBean {

    private final String id;
    private final String nickname;

    ContactItemBean(String id, String nickname) {
        this.id = id;
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
