// Stand-in for the vivo push SDK's sdk.OpenClientPushMessageReceiver (vivo's push service isn't here): a
// BroadcastReceiver that hands what the push client sends it to the overridden callbacks, as the SDK does. An
// intent with the string extra "command" = "notification_clicked" (extras "title", "content") goes to
// onNotificationMessageClicked; "reg_id" (extra "reg_id") goes to onReceiveRegId.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_NOTIFICATION_CLICKED = "notification_clicked";
    public static final String COMMAND_REG_ID = "reg_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (COMMAND_NOTIFICATION_CLICKED.equals(command)) {
            onNotificationMessageClicked(context, new UPSNotificationMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content")));
        } else if (COMMAND_REG_ID.equals(command)) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
