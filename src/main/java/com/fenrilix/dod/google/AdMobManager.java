/*
 * Loads and shows one rewarded ad at a time for the Unity game, and tells Unity when the user has
 * earned the reward. initAdMob starts the Mobile Ads SDK, and once it is ready newRewardAd begins
 * loading the first ad. showRewardAd shows that ad if it has loaded, and closing it starts loading
 * the next one. The static fields are shared by these callbacks: mRewardedAd is null only before
 * the first load starts or after a load fails. Loading and showing run on the UI thread of
 * UnityPlayerActivity.instance, so that instance must exist before any call.
 */
package com.fenrilix.dod.google;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.player.UnityPlayer;

public class AdMobManager {
    /**
     * Set by onUserEarnedReward and read when the ad closes, so Unity hears of a reward only if it
     * was earned before closing.
     */
    private static boolean mEarned;
    private static RewardedAd mRewardedAd;
    private static RewardedAdCallback rewardedAdCallback;
    private static RewardedAdLoadCallback rewardedAdLoadCallback;

    public static void initAdMob() {
        MobileAds.initialize(UnityPlayerActivity.instance, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                UnityPlayerActivity.instance.showToast("onInitializationComplete");
                // No ad is requested until initialization has finished.
                newRewardAd();
            }
        });
    }

    private static void newRewardAd() {
        UnityPlayerActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared for each new ad, so a reward from the previous ad cannot carry over.
                mEarned = false;
                mRewardedAd = new RewardedAd(UnityPlayerActivity.instance,
                        "ca-app-pub-0000000000000000/0000000000");
                rewardedAdLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        UnityPlayerActivity.instance.showToast("onRewardedAdLoaded");
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                        UnityPlayerActivity.instance.showToast("onRewardedAdFailedToLoad");
                        // Dropped, so that the next show request loads a new one.
                        mRewardedAd = null;
                    }
                };
                // Loading is asynchronous: isLoaded() stays false until onRewardedAdLoaded fires,
                // and showRewardAd treats that window as "not loaded".
                mRewardedAd.loadAd(new AdRequest.Builder().build(), rewardedAdLoadCallback);
            }
        });
    }

    /**
     * If no ad is loaded yet, this only shows a toast and Unity gets no callback. If none is loading
     * either (before initialization, or after a failed load), a new one starts loading.
     */
    public static void showRewardAd() {
        UnityPlayerActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both checks are needed: the ad is null after a failed load and not yet loaded
                // while a load is in progress.
                if (mRewardedAd != null && mRewardedAd.isLoaded()) {
                    rewardedAdCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            UnityPlayerActivity.instance.showToast("onRewardedAdOpened");
                        }

                        @Override
                        public void onRewardedAdFailedToShow(AdError adError) {
                            UnityPlayerActivity.instance.showToast(adError.getMessage());
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            UnityPlayerActivity.instance.showToast("onUserEarnedReward");
                            mEarned = true;
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            UnityPlayerActivity.instance.showToast("onRewardedAdClosed");
                            // If the user closes the ad early, mEarned stays false and Unity gets
                            // nothing.
                            if (mEarned) {
                                UnityPlayer.UnitySendMessage("AndroidSdkTools", "OnUserEarnedRewardCallBack", "1");
                            }
                            // A new ad is requested after every close, whether or not the reward
                            // was earned, so the next show has one ready.
                            newRewardAd();
                        }
                    };
                    mRewardedAd.show(UnityPlayerActivity.instance, rewardedAdCallback);
                }else {
                    UnityPlayerActivity.instance.showToast("rewardAd not loaded!");
                    if (mRewardedAd == null) {
                        newRewardAd();
                    }
                }
            }
        });
    }
}
