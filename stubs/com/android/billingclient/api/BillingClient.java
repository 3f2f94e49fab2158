// Stand-in for Play Billing: connects at once and keeps the items this client owns. A purchase answers
// unpaid (USER_CANCELED) unless a test's own call to payNextPurchase made the next one pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static boolean payNext;
    private static int orders;
    private final PurchasesUpdatedListener listener;
    private final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next billing flow is paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Answers OK synchronously and never reports a disconnect; the real client connects to Play
     * and calls back later.
     */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK),
                new ArrayList<Purchase>(owned.values()));
    }

    /**
     * Answers at once with details for every SKU asked for; the real client looks them up in Play.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * Calls onPurchasesUpdated before returning and shows no purchase screen; the real client
     * reports the outcome later, after the person finishes.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        List<Purchase> purchases = null;
        int code;
        if (owned.containsKey(sku)) {
            code = BillingResponseCode.ITEM_ALREADY_OWNED;
        } else if (!payNext) {
            code = BillingResponseCode.USER_CANCELED;
        } else {
            payNext = false;
            Purchase purchase = new Purchase(sku, params.getObfuscatedAccountId(),
                    "GPA." + (++orders), UUID.randomUUID().toString());
            owned.put(sku, purchase);
            purchases = Collections.singletonList(purchase);
            code = BillingResponseCode.OK;
        }
        BillingResult result = new BillingResult(code);
        listener.onPurchasesUpdated(result, purchases);
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : owned.values()) {
            if (purchase.getPurchaseToken().equals(token)) {
                owned.remove(purchase.getSku());
                code = BillingResponseCode.OK;
                break;
            }
        }
        listener.onConsumeResponse(new BillingResult(code), token);
    }
}
