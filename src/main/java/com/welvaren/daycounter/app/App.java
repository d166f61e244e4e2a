/*
 * Sets up process-wide state at launch and holds the premium flag. On start it applies the stored
 * dark-mode choice, sends an update broadcast to the placed instances of both home-screen widget
 * providers, starts billing and loads the saved premium flag. handlePurchases writes its result
 * under the same "isPremium" preference key that onCreate reads, so the flag survives restarts.
 * isPremium is static, so other code can read it without a reference to this Application.
 */
package com.welvaren.daycounter.app;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.welvaren.daycounter.widget.DayCountdownWidget;
import com.welvaren.daycounter.widget.DayCounterWidget;

import androidx.appcompat.app.AppCompatDelegate;

import billing.PurchaseResult;
import billing.PurchaseUpdateListener;

import app.counter.ui.PurchaseFlowHandler;
import app.counter.ui.PremiumCallbacks;

import app.listener.InAppPurchaseListener;

import java.util.List;

public class App extends Application implements PurchaseUpdateListener {

    public BillingClient billingClient;

    public SharedPreferences preferences;
    public static boolean isPremium = false;

    @Override
    public void onPurchasesUpdated(PurchaseResult result, List<Purchase> list) {
        // 7: item already owned
        if (result.responseCode == 7) {
            // Only this response code leads to a subscription query here; this method ignores
            // every other code, including a fresh purchase.
            billingClient.queryPurchases("subs", new PremiumCallbacks(this));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This runs before any activity is created, so the first screen already uses the stored
        // "darkMode" choice: night mode when set, day mode otherwise.
        if (preferences.getBoolean("darkMode", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // send broadcast to update all widgets

        Intent intent = new Intent(this, DayCounterWidget.class);
        // Each intent carries only its own provider's instance ids; with no instances placed the
        // array is empty and the update redraws nothing.
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName mComponentName = new ComponentName(this, DayCounterWidget.class);
        int[] mWidgetIds = mAppWidgetManager.getAppWidgetIds(mComponentName);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,mWidgetIds);
        this.sendBroadcast(intent);
        Intent intent2 = new Intent(this, DayCountdownWidget.class);
        intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager mAppWidgetManager2 = AppWidgetManager.getInstance(this);
        ComponentName mComponentName2 = new ComponentName(this, DayCountdownWidget.class);
        int[] mWidgetIds2 = mAppWidgetManager2.getAppWidgetIds(mComponentName2);
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,mWidgetIds2);
        this.sendBroadcast(intent2);

        billingClient = new BillingClientImpl(true, this, this);
        if (billingClient.isReady()) {
            billingClient.queryPurchases("inapp", new PurchaseFlowHandler(this));
        } else {
            billingClient = new BillingClientImpl(true, this, this);
            billingClient.startConnection(new InAppPurchaseListener(this));
        }
        // Loads the last value handlePurchases stored, or false if none was ever stored.
        isPremium = preferences.getBoolean("isPremium", false);
    }

    public final void handlePurchases(List<Purchase> purchases) {
        if (purchases.size() > 0) {

            for (Purchase purchase : purchases) {
                // Each purchase overwrites the flag, and the loop stops at the first one whose
                // state is 1, so the flag ends true exactly when some purchase has that state:
                // states 2 then 1 give true, and 1 then 2 stop at the first and also give true.
                isPremium = purchase.getPurchaseState() == 1;
                Log.e("TAG", "handlePurchases: " + purchase);
                if (isPremium) {
                    break;
                }
            }
        } else {
            isPremium = false;
        }
        // The flag is persisted after the connection ends, and the next onCreate starts from this
        // stored value.
        billingClient.endConnection();
        preferences.edit().putBoolean("isPremium", isPremium).apply();
    }
}
