package com.fenrilix.dod.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class AdMobManagerTest extends GameTestBase {
    private static final String REWARD = "AndroidSdkTools.OnUserEarnedRewardCallBack(1)";

    @Test
    public void initLoadsRewardedAd() {
        AdMobManager.initAdMob();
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
        idle();
        AdMobManager.showRewardAd();
        assertEquals(Arrays.asList(REWARD, REWARD), messages());
    }

    @Test
    public void showBeforeLoadedOnlyToasts() {
        AdMobManager.initAdMob();
        AdMobManager.showRewardAd();
        assertEquals("rewardAd not loaded!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), messages());
    }
}
