// Stand-in for the Tencent IM SDK 4.x TIMConversation: one conversation of the logged-in user on the in-process
// ImServer.
package com.tencent.imsdk;

public class TIMConversation {

    private final String peer;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    /**
     * Marks the conversation read; lastRead null means up to its newest message.
     */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callback) {
        // lastRead is ignored and all is marked read, where the SDK stops at lastRead.
        ImServer.markRead(TIMManager.getInstance().getLoginUser(), peer);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
