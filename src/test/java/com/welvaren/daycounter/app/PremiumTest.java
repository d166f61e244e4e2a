/*
 * Checks how premium status moves between BillingClientImpl, App and PremiumActivity.
 * App.isPremium is static and is persisted in app.preferences under "isPremium". The purchase map
 * in BillingClientImpl is also static and shared by all tests, so @After empties it. Tests either
 * seed that map before a query runs, by app start or by the already-owned path, or call
 * onPurchasesUpdated directly with a PurchaseResult.
 */
package com.welvaren.daycounter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import billing.PurchaseResult;
import billing.PurchaseResults;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.welvaren.daycounter.R;
import com.welvaren.daycounter.activities.PremiumActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @After
    public void clearPurchases() {
        // A purchase seeded by one test would otherwise make App.isPremium true in every later
        // test.
        BillingClientImpl.purchases.clear();
    }

    private PremiumActivity openPremiumScreen() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // BillingClientImpl.querySkuDetailsAsync posts its answer to the main looper, so without
        // this idle detailsText would not yet show "Premium $1.99".
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void appStartRestoresPremiumOnlyFromAPurchase() {
        // Robolectric started the App with no purchase: the restore wrote "isPremium" false.
        assertFalse(App.isPremium);
        // The default true means a missing key fails here, so this proves the restore wrote false.
        assertFalse(app.preferences.getBoolean("isPremium", true));

        BillingClientImpl.purchases.put("inapp", List.of(new Purchase(1)));
        app.onCreate();
        assertTrue(App.isPremium);
        assertTrue(app.preferences.getBoolean("isPremium", false));
    }

    @Test
    public void alreadyOwnedResultQueriesSubscriptions() {
        BillingClientImpl.purchases.put("subs", List.of(new Purchase(1)));
        PurchaseResult alreadyOwned = new PurchaseResult();
        alreadyOwned.responseCode = 7;
        // Only "subs" is seeded and the purchase list is null, so premium can only come from App
        // querying subscriptions after result code 7.
        app.onPurchasesUpdated(alreadyOwned, null);
        assertTrue(App.isPremium);
    }

    @Test
    public void premiumScreenShowsFreePlanAndProduct() {
        PremiumActivity activity = openPremiumScreen();
        assertEquals("Plan: Free", activity.planText.getText().toString());
        assertEquals("Premium $1.99", activity.detailsText.getText().toString());
    }

    @Test
    public void refusedBuyKeepsPlanFree() {
        PremiumActivity activity = openPremiumScreen();
        // BuyIntentCallable answers every buy intent with code 3 and "Billing is unavailable.",
        // which the expected toast text carries.
        activity.findViewById(R.id.premium_buy_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Purchase failed: Billing is unavailable.", ShadowToast.getTextOfLatestToast());
        assertEquals("Plan: Free", activity.planText.getText().toString());
        assertFalse(app.preferences.getBoolean("isPremium", true));
    }

    @Test
    public void purchasedResultUnlocksPremium() {
        PremiumActivity activity = openPremiumScreen();
        activity.onPurchasesUpdated(PurchaseResults.OK, List.of(new Purchase(1)));

        assertEquals("Plan: Premium", activity.planText.getText().toString());
        assertTrue(App.isPremium);
        assertTrue(app.preferences.getBoolean("isPremium", false));
    }
}
