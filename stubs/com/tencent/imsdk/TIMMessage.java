// Stand-in for the Tencent IM SDK 4.x TIMMessage: a message of a one-to-one conversation on the ImServer, made of
// elements (TIMTextElem, TIMCustomElem); sender, receiver and time are set when it is sent.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    String sender;
    String receiver;
    long time;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }

    /**
     * Seconds since the epoch when it was sent.
     */
    public long timestamp() {
        return time;
    }

    public boolean isSelf() {
        return sender == null || sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /**
     * Deletes it from the logged-in user's conversation.
     */
    public boolean remove() {
        return ImServer.removeMessage(TIMManager.getInstance().getLoginUser(), this);
    }
}
