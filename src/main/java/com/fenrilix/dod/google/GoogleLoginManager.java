/*
 * Handles Google Sign-In for the Unity game. initGoogle builds the client once, asking for an ID
 * token for the given client ID and for the email. showLogin starts the sign-in activity, and the
 * host activity must pass its result to onActivityResult. That method sends "id|idToken|email" to
 * ShowLoginCallBack, or calls OnAndroidLoginOut on failure. GoogleSingOut signs out, revokes
 * access and then reports the logout. initGoogle must run before showLogin or GoogleSingOut,
 * because they use mGoogleSignInClient directly.
 */
package com.fenrilix.dod.google;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

public class GoogleLoginManager {
    private static final String TAG = "GoogleLoginManager";
    private static GoogleSignInClient mGoogleSignInClient;
    /**
     * Makes repeat initGoogle calls no-ops, so a later call with a different client ID keeps the
     * first client.
     */
    private static boolean mGoogleInited = false;
    /**
     * Set only by a successful sign-in in this process, and GoogleSingOut contacts Google only
     * while it is true.
     */
    private static boolean mLoginGoogle = false;

    public static void initGoogle(Activity activity, String clientID) {
        if (mGoogleInited) {
            return;
        }
        GoogleSignInOptions signinOptions = new GoogleSignInOptions.
                Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(clientID).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, signinOptions);
        mGoogleInited = true;
    }

    public static void showLogin(Activity activity, int requestCode) {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, requestCode);
    }

    /**
     * RC_SIGN_IN should match the requestCode given to showLogin; results with any other code are
     * ignored.
     */
    public static void onActivityResult(int requestCode, Intent data, int RC_SIGN_IN) {
        if (requestCode == RC_SIGN_IN) {
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }

    private static void handleSignInResult(GoogleSignInResult signInResult) {
        UnityPlayerActivity.instance.showToast("handleSignInResult----" + signInResult.isSuccess());
        if (signInResult.isSuccess()) {
            GoogleSignInAccount signInAccount = signInResult.getSignInAccount();
            mLoginGoogle = true;
            // Fields are joined with "|" in the order id, ID token, email, matching the split
            // Unity expects on its side.
            String loginInfo = signInAccount.getId() + "|"
                    + signInAccount.getIdToken() + "|" + signInAccount.getEmail();
            UnityPlayerActivity.instance.showToast(signInAccount.getEmail());
            UnityPlayer.UnitySendMessage("AndroidSdkTools", "ShowLoginCallBack", loginInfo);
        } else {
            // A failed sign-in and a cancelled one are both reported as a logout.
            UnityPlayer.UnitySendMessage("AndroidSdkTools", "OnAndroidLoginOut", "");
        }
    }

    public static void GoogleSingOut() {
        // If there was no sign-in this session, the logout is reported at once without calling
        // Google.
        if (mLoginGoogle) {
            UnityPlayerActivity.instance.showToast("GoogleSingOut");
            mGoogleSignInClient.signOut().addOnCompleteListener(UnityPlayerActivity.instance,
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // Revoke runs after sign-out completes, whether or not sign-out
                            // succeeded.
                            RevokeAccess();
                        }
                    });
        } else {
            UnityPlayer.UnitySendMessage("AndroidSdkTools", "OnAndroidLoginOut", "");
        }
    }

    private static void RevokeAccess() {
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(UnityPlayerActivity.instance,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // The flag is cleared and Unity is told on completion, whether or not the
                        // revoke succeeded.
                        mLoginGoogle = false;
                        UnityPlayerActivity.instance.showToast("revokeAccess");
                        UnityPlayer.UnitySendMessage("AndroidSdkTools", "OnAndroidLoginOut", "");
                    }
                });
    }
}
