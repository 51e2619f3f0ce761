// Stand-in for the Tencent IM SDK 4.x TIMManager: this process's login session on the in-process ImServer.
// Login status 1 = logged in, 3 = logged out (what callers test). The user signature is not checked.
package com.tencent.imsdk;

public class TIMManager {

    public static final int TIM_STATUS_LOGINED = 1;
    public static final int TIM_STATUS_LOGOUT = 3;

    private static final TIMManager instance = new TIMManager();

    volatile String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        loginUser = identifier;
        ImServer.changed();
        // Always succeeds, at once; the SDK logs in asynchronously.
        callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
        loginUser = null;
        ImServer.changed();
        callback.onSuccess();
    }

    public int getLoginStatus() {
        return loginUser != null ? TIM_STATUS_LOGINED : TIM_STATUS_LOGOUT;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(peer);
    }
}
