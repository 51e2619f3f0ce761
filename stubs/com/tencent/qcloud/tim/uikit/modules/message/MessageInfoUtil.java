// Stand-in for TUIKit 4.x modules.message.MessageInfoUtil: builds MessageInfos (text, custom JSON) and wraps the
// TIMMessages of a conversation.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.ImServer;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        return TIMMessage2MessageInfo(ImServer.textMessage(text));
    }

    public static MessageInfo buildCustomMessage(String data) {
        return TIMMessage2MessageInfo(ImServer.customMessage(data));
    }

    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg) {
        if (msg.getElement(0) instanceof TIMTextElem) {
            return new MessageInfo(msg, MessageInfo.MSG_TYPE_TEXT, ((TIMTextElem) msg.getElement(0)).getText());
        }
        return new MessageInfo(msg, MessageInfo.MSG_TYPE_CUSTOM, "[自定义消息]");
    }
}
