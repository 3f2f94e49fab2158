/*
 * Drives AdMobManager against the stub ads SDK. In that SDK initialization answers at once, but an
 * ad load finishes only when the main looper is idled. The tests check the toasts and the messages
 * the game receives, and that a reward is sent only for an ad that loaded before showRewardAd.
 */
package com.fenrilix.dod.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

public class AdMobManagerTest extends GameTestBase {
    /**
     * The one message the game receives for each reward earned.
     */
    private static final String REWARD = "AndroidSdkTools.OnUserEarnedRewardCallBack(1)";

    @Test
    public void initLoadsRewardedAd() {
        AdMobManager.initAdMob();
        // Checked before idle(), because the stub SDK's initialization calls back synchronously.
        assertTrue(ShadowToast.showedToast("onInitializationComplete"));
        idle();
        assertTrue(ShadowToast.showedToast("onRewardedAdLoaded"));
    }

    @Test
    public void showRewardsAndLoadsTheNextAd() {
        AdMobManager.initAdMob();
        idle();
        AdMobManager.showRewardAd();
        assertEquals(Collections.singletonList(REWARD), messages());
        // The show used up the loaded ad; idling lets the next load finish before the second show.
        idle();
        AdMobManager.showRewardAd();
        assertEquals(Arrays.asList(REWARD, REWARD), messages());
    }

    @Test
    public void showBeforeLoadedOnlyToasts() throws Exception {
        // As when the game starts: no ad exists before initialization.
        Field ad = AdMobManager.class.getDeclaredField("mRewardedAd");
        ad.setAccessible(true);
        ad.set(null, null);
        AdMobManager.showRewardAd();
        assertEquals("rewardAd not loaded!", ShadowToast.getTextOfLatestToast());
        // Without idle() the load started here has not finished, so this show still only toasts.
        AdMobManager.initAdMob();
        AdMobManager.showRewardAd();
        assertEquals("rewardAd not loaded!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), messages());
    }

    @Test
    public void adThatFailedToLoadIsLoadedAgainOnTheNextShow() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AdMobManager.initAdMob();
        idle();
        assertTrue(ShadowToast.showedToast("onRewardedAdFailedToLoad"));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is back, but the first show after a failed load yields no reward. The single
        // REWARD below comes from the second show, after idle() has finished the reload.
        AdMobManager.showRewardAd();
        idle();
        AdMobManager.showRewardAd();
        assertEquals(Collections.singletonList(REWARD), messages());
    }
}
