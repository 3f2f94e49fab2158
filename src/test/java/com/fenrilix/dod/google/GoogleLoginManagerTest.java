/*
 * Tests Google sign-in through the activity-result path. showLogin starts an activity for a
 * result, the test answers it as a person would, and the result travels back through
 * UnityPlayerActivity.onActivityResult to the manager. Every test signs out afterwards and idles,
 * so a pending revoke does not run into the next test.
 */
package com.fenrilix.dod.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class GoogleLoginManagerTest extends GameTestBase {
    /**
     * Sent both for a sign-out and for a sign-in the person backed out of.
     */
    private static final String LOGGED_OUT = "AndroidSdkTools.OnAndroidLoginOut()";

    @Before
    public void init() {
        GoogleLoginManager.initGoogle(activity, "client-1");
    }

    @After
    public void signOut() {
        GoogleLoginManager.GoogleSingOut();
        // The revoke after a sign-in answers only when the main looper runs.
        idle();
    }

    /** Starts sign-in with requestCode and answers it with the account chosen, or backs out when null. */
    private void signIn(int requestCode, String account) {
        GoogleLoginManager.showLogin(activity, requestCode);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // Backing out returns no data and RESULT_CANCELED. Choosing an account copies the started
        // intent with the account name added.
        Intent data = account == null ? null
                : new Intent(started.intent).putExtra(AccountManager.KEY_ACCOUNT_NAME, account);
        shadowOf(activity).receiveResult(started.intent,
                account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    @Test
    public void chosenAccountIsSent() {
        signIn(UnityPlayerActivity.RC_SIGN_IN, "p@example.com");
        String message = messages().get(0);
        assertTrue(message, message.matches("AndroidSdkTools\\.ShowLoginCallBack\\(\\d+\\|[\\w-]+\\|p@example\\.com\\)"));
    }

    @Test
    public void backingOutIsLogout() {
        signIn(UnityPlayerActivity.RC_SIGN_IN, null);
        assertEquals(Collections.singletonList(LOGGED_OUT), messages());
    }

    @Test
    public void otherRequestCodeIsIgnored() {
        signIn(UnityPlayerActivity.RC_SIGN_IN + 1, "p@example.com");
        assertEquals(Collections.emptyList(), messages());
    }

    @Test
    public void signOutRevokesThenAnswers() {
        signIn(UnityPlayerActivity.RC_SIGN_IN, "p@example.com");
        ShadowLog.clear();
        GoogleLoginManager.GoogleSingOut();
        // Nothing yet: the answer waits for the revoke, which finishes on idle().
        assertEquals(Collections.emptyList(), messages());
        idle();
        assertTrue(ShadowToast.showedToast("revokeAccess"));
        assertEquals(Collections.singletonList(LOGGED_OUT), messages());
    }

    @Test
    public void signOutWithoutSignInAnswersAtOnce() {
        GoogleLoginManager.GoogleSingOut();
        // There is no account to revoke, so the answer is sent at once, without idle().
        assertEquals(Collections.singletonList(LOGGED_OUT), messages());
    }
}
