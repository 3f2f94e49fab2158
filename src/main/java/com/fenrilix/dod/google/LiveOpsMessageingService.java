/*
 * Receives each new Firebase Cloud Messaging token, registers it with IgawLiveOps and stores it in
 * UnityPlayerActivity.instance.mFCMToken.
 */
package com.fenrilix.dod.google;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.igaworks.liveops.IgawLiveOps;

public class LiveOpsMessageingService extends FirebaseMessagingService {
    private static final String TAG = "LiveOps";

    /**
     * Uses UnityPlayerActivity.instance, so the activity must exist when a token arrives.
     */
    @Override
    public void onNewToken(final String token) {
        UnityPlayerActivity.instance.showToast("onNewToken-"+token);
        IgawLiveOps.registerFCMToken(UnityPlayerActivity.instance.getApplicationContext(),token);
        UnityPlayerActivity.instance.mFCMToken = token;
    }
}
