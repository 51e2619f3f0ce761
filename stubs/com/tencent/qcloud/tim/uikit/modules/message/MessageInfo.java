// Stand-in for TUIKit 4.x modules.message.MessageInfo: a TIMMessage as the chat screen shows it. Text messages
// have the text as extra; custom ones "[自定义消息]" (their data: the TIMCustomElem at getTIMMessage().getElement(0)).
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMMessage;

public class MessageInfo {

    public static final int MSG_TYPE_TEXT = 0;
    public static final int MSG_TYPE_CUSTOM = 128;

    private final TIMMessage timMessage;
    private final int msgType;
    private final Object extra;

    MessageInfo(TIMMessage timMessage, int msgType, Object extra) {
        this.timMessage = timMessage;
        this.msgType = msgType;
        this.extra = extra;
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public int getMsgType() {
        return msgType;
    }

    public Object getExtra() {
        return extra;
    }

    public String getFromUser() {
        return timMessage.getSender();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }
}
