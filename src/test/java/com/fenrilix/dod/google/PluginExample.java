/*
 * Runs every entry point in turn, as the game's scripts would, and prints what each produced. Each
 * step() first idles the main looper, then prints and clears the game's messages. It prints only
 * toasts not printed before, so each heading is followed by its own output.
 */
package com.fenrilix.dod.google;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Plays the game's part: starts the activity, calls each entry point as the game's scripts would, answers
 * where a person would, and prints every message the game receives and every toast.
 * Run with: mvn -B test -Dtest=PluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    /**
     * Count of toasts already printed; the shown-toast list only grows within the run.
     */
    private int toastsShown;

    @Test
    public void run() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        step("1. start: " + (UnityPlayerActivity.instance == activity));

        AdMobManager.initAdMob();
        step("2. rewarded ads, init");
        // Step 2 idled the looper, so the ad has loaded and this show earns a reward.
        AdMobManager.showRewardAd();
        step("3. rewarded ad, show");

        AgreeDialog dialog = new AgreeDialog(activity, "Terms|I agree|Please agree to 1 and 2|OK"
                + "|https://example.com/terms|Service|Privacy|Marketing");
        dialog.show();
        // Pressed with the boxes as they open, which accepts the terms.
        dialog.findViewById(R.id.button).performClick();
        step("4. consent dialog, button pressed");

        GoogleBillingManager.initGoogleBilling(activity);
        GoogleBillingManager.payLogin("player-42");
        step("5. billing, connect and owned items");
        // No payNextPurchase was called, so the stub answers USER_CANCELED and the game gets a
        // failure.
        GoogleBillingManager.purchaseInApp("gem_pack_1");
        step("6. purchase (unpaid)");
        // As in GoogleBillingManagerTest, an SKU with no recorded purchase sends nothing.
        GoogleBillingManager.consumeAsync("gem_pack_1");
        step("7. consume of an sku with no purchase");

        GoogleLoginManager.initGoogle(activity, "client-id.apps.example");
        GoogleLoginManager.showLogin(activity, UnityPlayerActivity.RC_SIGN_IN);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent(signIn).putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com"));
        step("8. google sign-in, account chosen");
        // An account was just chosen, so this sign-out first revokes. Its answer prints under step
        // 9 once step() idles.
        GoogleLoginManager.GoogleSingOut();
        step("9. sign-out");

        // The service is built on its own, yet the token reaches the activity, as step 10 prints.
        Robolectric.buildService(LiveOpsMessageingService.class).create().get().onNewToken("fcm-token-1");
        step("10. push token, activity holds " + activity.mFCMToken);
    }

    private void step(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + title);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("   game receives " + item.msg);
        }
        ShadowLog.clear();
        List<Toast> toasts = shadowOf(UnityPlayerActivity.instance.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("   toast " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
    }
}
