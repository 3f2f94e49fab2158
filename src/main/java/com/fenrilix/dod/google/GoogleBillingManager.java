/*
 * Connects the Unity game to Google Play Billing for in-app products and reports results through
 * UnitySendMessage. initGoogleBilling builds the client and starts the connection. purchaseInApp
 * fetches and caches product details on first use, and the details callback calls purchaseInApp
 * again to launch the purchase flow. The outcome reaches the PurchasesUpdatedListener, which sends
 * a purchase record or a "1|sku" failure. payLogin stores the user ID and resends owned purchases,
 * and consumeAsync consumes a stored purchase. State is shared through two SKU-keyed caches, the
 * SKU of the current request and a connection flag.
 */
package com.fenrilix.dod.google;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleBillingManager {
    private static final String TAG = "com.fenrilix.dod.google.GoogleBillingManager";

    private static BillingClient mBillingClient;
    /**
     * Filled only by querySkuDetailsAsync and never cleared, so each SKU's details are fetched at
     * most once per process.
     */
    private static Map<String, SkuDetails> mSkuDetails = new HashMap<String, SkuDetails>();
    /**
     * Holds the latest purchase per SKU, overwritten on each update. consumeAsync can only consume
     * what is stored here.
     */
    private static Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();
    private static boolean mIsServiceConnected;
    /**
     * Failure messages of the form "1|sku" name this SKU, which is the one from the latest
     * purchaseInApp call.
     */
    private static String mPurchaseSku = "";
    private static String mGameUserID;

    private static void sendPurchase(Purchase purchase) {
        // Success format is "0|json|signature|sku|orderId", for example
        // "0|{...}|sig|gem_100|order1"; the failure form elsewhere is "1|sku".
        String purchaseMessage = "0|" + purchase.getOriginalJson() + "|" + purchase.getSignature() + "|"
                + purchase.getSku() + "|" + purchase.getOrderId();
        UnityPlayerActivity.instance.showToast(purchaseMessage);
        UnityPlayer.UnitySendMessage("AndroidSdkTools", "ShowPayCallBack", purchaseMessage);
    }

    private static void queryPurchases() {
        if (mBillingClient == null) {
            return;
        }
        // connectionService only starts an asynchronous connection, and the query below runs
        // immediately without waiting for it.
        if (!mIsServiceConnected) {
            connectionService();
        }
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                mPurchases.put(purchase.getSku(), purchase);
                // Pending purchases are stored but not reported. They are sent once they reach
                // PURCHASED, through onPurchasesUpdated or a later query.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    sendPurchase(purchase);
                }
            }
        }
    }

    public static void payLogin(String gameUserID) {
        mGameUserID = gameUserID;
        queryPurchases();
    }

    /**
     * Must run before the other methods, which return silently while mBillingClient is null.
     */
    public static void initGoogleBilling(Activity activity) {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
                // On OK the list is iterated without a null check.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : list) {
                        mPurchases.put(purchase.getSku(), purchase);
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            sendPurchase(purchase);
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    queryPurchases();
                } else {
                    // Every other response code, a user cancel included, reaches Unity as "1|"
                    // plus the pending SKU.
                    UnityPlayer.UnitySendMessage("AndroidSdkTools", "ShowPayCallBack", "1|" + mPurchaseSku);
                }
            }
        };
        // The Play Billing library requires enablePendingPurchases before build.
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases()
                .setListener(purchasesUpdatedListener).build();
        connectionService();
    }

    private static void connectionService() {
        if (mBillingClient == null) {
            return;
        }
        final BillingClientStateListener listener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                UnityPlayerActivity.instance.showToast("connectionService-ok");
                // The flag is set whatever response code billingResult carries.
                mIsServiceConnected = true;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Once cleared, the next public call that checks the flag starts a new connection.
                mIsServiceConnected = false;
            }
        };
        mBillingClient.startConnection(listener);
    }

    private static void querySkuDetailsAsync(String... skus) {
        if (mBillingClient == null) {
            return;
        }
        if (!mIsServiceConnected) {
            connectionService();
        }
        SkuDetailsResponseListener listener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    boolean hasSku = false;
                    for (SkuDetails skuDetail : list) {
                        UnityPlayerActivity.instance.showToast("querySkuDetailsAsync-" + skuDetail.getSku() + "-" + mPurchaseSku);
                        // The first details stored for a SKU are kept; later responses do not
                        // replace them.
                        if (!mSkuDetails.containsKey(skuDetail.getSku())) {
                            mSkuDetails.put(skuDetail.getSku(), skuDetail);
                        }
                        // The SKU is now cached, so the recursive purchaseInApp takes the launch
                        // branch. For example, purchaseInApp("gem_100") misses the cache, queries,
                        // caches gem_100, calls itself and reaches launchBillingFlow.
                        if (mPurchaseSku.equals(skuDetail.getSku())) {
                            hasSku = true;
                            purchaseInApp(skuDetail.getSku());
                        }
                    }
                    // This covers an empty list or a response without the requested SKU, such as
                    // an unknown ID.
                    if (!hasSku) {
                        UnityPlayerActivity.instance.showToast("querySkuDetailsAsync:false");
                        UnityPlayer.UnitySendMessage("AndroidSdkTools", "ShowPayCallBack", "1|" + mPurchaseSku);
                    }
                } else {
                    UnityPlayerActivity.instance.showToast("querySkuDetailsAsync:false");
                    UnityPlayer.UnitySendMessage("AndroidSdkTools", "ShowPayCallBack", "1|" + mPurchaseSku);
                }
            }
        };

        SkuDetailsParams skuDetailsParam = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
                .setSkusList(Arrays.asList(skus)).build();
        mBillingClient.querySkuDetailsAsync(skuDetailsParam, listener);
    }

    public static void purchaseInApp(String skuID) {
        if (mBillingClient == null) {
            return;
        }
        if (!mIsServiceConnected) {
            connectionService();
        }
        mPurchaseSku = skuID;
        // On a cache miss the purchase continues asynchronously from the details callback.
        if (!mSkuDetails.containsKey(skuID)) {
            querySkuDetailsAsync(skuID);
        } else {
            UnityPlayerActivity.instance.showToast("purchaseInApp:" + skuID);
            SkuDetails skuDetail = mSkuDetails.get(skuID);
            BillingFlowParams billingParam = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetail).setObfuscatedAccountId(mGameUserID).build();
            //get result by purchaseListener...
            mBillingClient.launchBillingFlow(UnityPlayerActivity.instance, billingParam);
        }
    }

    public static void consumeAsync(final String skuId) {
        if (mBillingClient == null) {
            return;
        }
        if (!mIsServiceConnected) {
            connectionService();
        }
        // Only SKUs seen earlier by queryPurchases or onPurchasesUpdated in this process can be
        // consumed; others return with no callback.
        if (!mPurchases.containsKey(skuId)) {
            return;
        }
        final Purchase purchase = mPurchases.get(skuId);
        UnityPlayerActivity.instance.showToast("consumeAsync:" + skuId);
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Unity hears only of successful consumes; failures send nothing.
                    UnityPlayer.UnitySendMessage("AndroidSdkTools", "ConsumeItemCallBack", purchase.getSku());
                }
            }
        };
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        mBillingClient.consumeAsync(consumeParams, listener);
    }
}
