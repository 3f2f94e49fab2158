/*
 * Hosts the Unity player as the whole content view and keeps the newest activity in a static
 * field, so code that holds no Activity can reach it. Every activity result goes to
 * GoogleLoginManager.onActivityResult along with RC_SIGN_IN, so sign-in answers reach the manager.
 */
package com.fenrilix.dod.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: shows the Unity player and is the Activity and Context the managers use.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * The request code the game passes to GoogleLoginManager.showLogin.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Set in onCreate and never cleared here, so it points at the most recently created activity.
     */
    public static UnityPlayerActivity instance;
    public String mFCMToken;
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleLoginManager.onActivityResult(requestCode, data, RC_SIGN_IN);
    }

    public void showToast(final String message) {
        // Posted to the UI thread, so callers on any thread can show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityPlayerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
