/*
 * A Firebase messaging service with no overrides, so messages get only the default handling.
 */
package com.brarolix.meisi.thirdpush;

import com.google.firebase.messaging.FirebaseMessagingService;

public class GoogleFCMMsgService extends FirebaseMessagingService {

    private final String TAG = GoogleFCMMsgService.class.getSimpleName();

}
