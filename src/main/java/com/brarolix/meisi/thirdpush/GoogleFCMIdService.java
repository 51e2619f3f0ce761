/*
 * Handles Firebase token refreshes by deferring to the superclass only, so the new token is never
 * stored.
 */
package com.brarolix.meisi.thirdpush;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class GoogleFCMIdService extends FirebaseInstanceIdService {
    private final String TAG = GoogleFCMIdService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
