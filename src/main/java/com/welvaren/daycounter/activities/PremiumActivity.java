/*
 * Shows the current plan from App.isPremium right away, then connects a BillingClient and sends
 * the connection outcome to PremiumSnackbarListener. querySkuDetails asks for the "premium" in-app
 * product and sends the answer to PurchaseFlowHandler. Purchase updates arrive in
 * onPurchasesUpdated, which hands the first purchased item to PremiumCallbacks. savePremiumState
 * writes the flag both to the static field and to the application's preferences.
 */
package com.welvaren.daycounter.activities;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.counter.ui.PremiumCallbacks;
import app.counter.ui.PremiumSnackbarListener;
import app.counter.ui.PurchaseFlowHandler;
import app.counter.ui.SaveCounterClickListener;

import billing.PurchaseResult;
import billing.PurchaseUpdateListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.welvaren.daycounter.R;
import com.welvaren.daycounter.app.App;

import java.util.Arrays;
import java.util.List;

/**
 * Shows the plan (free or premium) and the premium product, and buys it.
 */
public class PremiumActivity extends AppCompatActivity implements PurchaseUpdateListener {

    public BillingClient billingClient;
    public boolean premium;
    public TextView planText;
    public TextView detailsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        planText = findViewById(R.id.premium_plan_text);
        detailsText = findViewById(R.id.premium_details_text);
        findViewById(R.id.premium_buy_button).setOnClickListener(new SaveCounterClickListener(this, 1));
        // Drawn from the cached flag before billing connects, so the screen shows a plan without
        // waiting for the store.
        updatePlanText(App.isPremium);

        billingClient = new BillingClientImpl(true, this, this);
        billingClient.startConnection(new PremiumSnackbarListener(this));
    }

    public void querySkuDetails() {
        // "inapp" selects one-time products; the query is meant for after the connection is set
        // up.
        billingClient.querySkuDetailsAsync("inapp", Arrays.asList("premium"), new PurchaseFlowHandler(this));
    }

    public void updatePlanText(boolean isPremium) {
        planText.setText(isPremium ? R.string.premium_plan_premium : R.string.premium_plan_free);
    }

    public void savePremiumState(boolean isPremium) {
        // The static field serves the running process, while the preference entry is what survives
        // a restart.
        App.isPremium = isPremium;
        ((App) getApplication()).preferences.edit().putBoolean("isPremium", isPremium).apply();
    }

    @Override
    public void onPurchasesUpdated(PurchaseResult result, List<Purchase> purchases) {
        // A response code of 0 is OK. An OK code with a null list still takes the failure branch
        // and shows the toast.
        if (result.responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // State 1 is PURCHASED, so pending purchases are skipped. Only the first purchased
                // item unlocks premium, and then the method returns; an OK result with no
                // purchased item does nothing.
                if (purchase.getPurchaseState() == 1) {
                    new PremiumCallbacks(this).unlockPremium(result);
                    return;
                }
            }
        } else {
            Toast.makeText(this, "Purchase failed: " + result.debugMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
