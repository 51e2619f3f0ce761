// Stand-in for TUIKit 4.x modules.chat.base.ChatInfo: which conversation a chat screen shows (Serializable, it
// travels in an Intent).
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.TIMConversationType;

import java.io.Serializable;

public class ChatInfo implements Serializable {

    private String id;
    private String chatName;

    /**
     * Not kept: the in-process IM has one-to-one conversations only.
     */
    public void setType(TIMConversationType type) {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
