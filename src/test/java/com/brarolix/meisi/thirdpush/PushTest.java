package com.brarolix.meisi.thirdpush;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages reaching the app. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static List<String> logged() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VIVOPushMessageReceiver")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void pushReachesTheReceiverAndTheTokenService() {
        Application app = RuntimeEnvironment.getApplication();
        // vivo's push client broadcasts what it receives: a registration id, then a tapped notification
        app.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE")
                .putExtra("command", "reg_id").putExtra("reg_id", "vivo-reg-42"));
        app.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE")
                .putExtra("command", "notification_clicked").putExtra("title", "MISS").putExtra("content", "你有一封新的信"));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logs = logged();
        assertTrue(logs.toString(), logs.contains("onReceiveRegId = vivo-reg-42"));
        assertTrue(logs.toString(), logs.contains("onNotificationMessageClicked"));

        // Firebase's token refresh reaches GoogleFCMIdService, which keeps nothing and stops
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(refresh, 0);
        assertEquals(GoogleFCMIdService.class.getName(), info.serviceInfo.name);
        GoogleFCMIdService service = Robolectric.buildService(GoogleFCMIdService.class, refresh).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
