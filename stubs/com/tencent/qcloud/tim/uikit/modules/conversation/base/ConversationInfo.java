// Stand-in for TUIKit 4.x modules.conversation.base.ConversationInfo: a row of the conversation list (the peer's
// id, its nickname or id as title, the unread count and the last message, null when none is left).
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ConversationInfo {

    private String id;
    private String title;
    private int unRead;
    private MessageInfo lastMessage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageInfo lastMessage) {
        this.lastMessage = lastMessage;
    }
}
