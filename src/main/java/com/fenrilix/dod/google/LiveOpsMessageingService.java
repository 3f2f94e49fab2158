package com.fenrilix.dod.google;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.igaworks.liveops.IgawLiveOps;

public class LiveOpsMessageingService extends FirebaseMessagingService {
    private static final String TAG = "LiveOps";

    /**
     * Registers each new FCM token with LiveOps and keeps the latest one on the activity.
     */
    @Override
    public void onNewToken(final String mFCMToken) {
        UnityPlayerActivity.instance.showToast("onNewToken-"+mFCMToken);
        IgawLiveOps.registerFCMToken(UnityPlayerActivity.instance.getApplicationContext(),mFCMToken);
        UnityPlayerActivity.instance.mFCMToken = mFCMToken;
    }
}
