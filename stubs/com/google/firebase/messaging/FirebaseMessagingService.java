// Stand-in for Firebase's messaging.FirebaseMessagingService (Google's services aren't here): a Service base; no
// Firebase message ever arrives here, and the app overrides no callback of it, so it only stops when started.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
