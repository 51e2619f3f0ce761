// Stand-in for Firebase's iid.FirebaseInstanceIdService (Google's services aren't here): a Service that hands the
// token-refresh event (an intent with action "com.google.firebase.INSTANCE_ID_EVENT") to onTokenRefresh, as the
// SDK does, then stops.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }
}
