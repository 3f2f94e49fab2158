/*
 * Checks GoogleBillingManager against the stub billing client, which connects at once and pays a
 * purchase only after payNextPurchase. Every test starts connected and logged in as user-7. The
 * paid helper buys an item, returns the one message it produced and clears the log, so later
 * assertions see only new messages.
 */
package com.fenrilix.dod.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

public class GoogleBillingManagerTest extends GameTestBase {
    @Before
    public void connect() {
        GoogleBillingManager.initGoogleBilling(activity);
        GoogleBillingManager.payLogin("user-7");
    }

    private static String paid(String sku) {
        // Arms the stub so this purchase pays instead of answering USER_CANCELED.
        BillingClient.payNextPurchase();
        GoogleBillingManager.purchaseInApp(sku);
        List<String> messages = messages();
        ShadowLog.clear();
        assertEquals(1, messages.size());
        return messages.get(0);
    }

    @Test
    public void connectsAndSendsOwnedItemsAtLogin() {
        assertTrue(ShadowToast.showedToast("connectionService-ok"));
        String purchase = paid("owned_sku");
        // Logging in again sends each owned purchase with the same message the purchase produced.
        GoogleBillingManager.payLogin("user-7");
        assertEquals(Collections.singletonList(purchase), messages());
    }

    @Test
    public void unpaidPurchaseAnswersFailure() {
        GoogleBillingManager.purchaseInApp("unpaid_sku");
        // A failure is reported as 1, followed by the SKU.
        assertEquals(Collections.singletonList("AndroidSdkTools.ShowPayCallBack(1|unpaid_sku)"), messages());
    }

    @Test
    public void paidPurchaseSendsJsonSignatureSkuAndOrder() throws Exception {
        String message = paid("paid_sku");
        assertTrue(message, message.startsWith("AndroidSdkTools.ShowPayCallBack(0|"));
        // Drops the text up to '(' and the final ')', then splits on '|'. The fields are 0, JSON,
        // signature, SKU and order id.
        String[] fields = message.substring(message.indexOf('(') + 1, message.length() - 1).split("\\|");
        JSONObject json = new JSONObject(fields[1]);
        assertEquals("paid_sku", json.getString("productId"));
        assertEquals("user-7", json.getString("obfuscatedAccountId"));
        assertFalse(fields[2].isEmpty());
        assertEquals("paid_sku", fields[3]);
        assertEquals(json.getString("orderId"), fields[4]);
    }

    @Test
    public void ownedItemIsSentAgain() {
        String purchase = paid("again_sku");
        // The stub answers ITEM_ALREADY_OWNED, and the manager resends the stored purchase.
        GoogleBillingManager.purchaseInApp("again_sku");
        assertEquals(Collections.singletonList(purchase), messages());
    }

    @Test
    public void consumeAnswersForRecordedPurchaseOnly() {
        paid("consumed_sku");
        GoogleBillingManager.consumeAsync("never_bought_sku");
        // An SKU with no recorded purchase sends nothing.
        assertEquals(Collections.emptyList(), messages());
        GoogleBillingManager.consumeAsync("consumed_sku");
        assertEquals(Collections.singletonList("AndroidSdkTools.ConsumeItemCallBack(consumed_sku)"), messages());
    }
}
