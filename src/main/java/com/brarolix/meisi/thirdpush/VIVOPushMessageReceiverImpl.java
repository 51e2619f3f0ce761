/*
 * Receives vivo push callbacks. Notification clicks and registration IDs are only logged at error
 * level, with no navigation and no storage.
 */
package com.brarolix.meisi.thirdpush;

import android.content.Context;

import com.brarolix.common.util.LogUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * vivo推送消息接收器，继承OpenClientPushMessageReceiver
 */
public class VIVOPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    private static final String TAG = "VIVOPushMessageReceiver";

    /**
     * @param context 应用上下文
     * @param message vivo推送服务器推送的消息，具体字段请参考UPSNotificationMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        /**
         * 根据UPSNotificationMessage提供的getSkipType()、getSkipContent()和getClientCustomMap()方法了解消息透传内容
         */
        LogUtil.e(TAG, "onNotificationMessageClicked");
    }




    /**
     * 接收注册ID
     *
     * @param context 应用上下文
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The registration ID goes only to the log and is not kept, so other code cannot read it
        // from here.
        LogUtil.e(TAG, "onReceiveRegId = " + regId);
    }
}
