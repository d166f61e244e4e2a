// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import billing.PurchaseListener;
import billing.PurchaseResult;
import billing.PurchaseResults;
import billing.PurchaseUpdateListener;
import billing.SkuDetailsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

// The stand-in store: connecting succeeds, it holds no purchase, it knows every product asked for
// (title and price) and refuses every buy intent.
public class BillingClientImpl extends BillingClient {
    // Purchases by type ("inapp", "subs"): only tests add any.
    public static final Map<String, List<Purchase>> purchases = new HashMap<>();

    public String libraryVersion = "stand-in";
    public Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    public Context context;
    // Service features: the stand-in supports none.
    public boolean subscriptionsSupported, extraParamsSupported, apiV9Supported, offerTokenSupported, apiV15Supported,
            multiItemPurchasesSupported, productDetailsSupported, pendingPurchasesEnabled, alternativeBillingEnabled;
    public final PurchaseUpdateListener listener;
    public boolean ready;

    public BillingClientImpl(boolean enablePendingPurchases, Context context, PurchaseUpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(PurchaseListener listener) {
        // In this stub the connection succeeds at once and reports OK synchronously; the library
        // binds to the Play service and reports later.
        ready = true;
        listener.onPurchaseResult(PurchaseResults.OK);
    }

    @Override
    public void queryPurchases(String type, PurchaseUpdateListener listener) {
        listener.onPurchasesUpdated(PurchaseResults.OK, new ArrayList<>(purchases.getOrDefault(type, new ArrayList<>())));
    }

    // Answers later on the main thread, as the library does.
    @Override
    public void querySkuDetailsAsync(String type, List<String> skus, SkuDetailsListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : skus) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", type)
                        .put("title", "Premium").put("price", "$1.99")));
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        uiThreadHandler.post(() -> listener.startPremiumPurchase(PurchaseResults.OK, details));
    }

    /**
     * In this stub timeout, onTimeout and handler are ignored, so a slow callable is never given
     * up on; the library's executeAsync uses them to end the call after the timeout.
     */
    public <T> Future<T> executeAsync(Callable<T> callable, long timeout, Runnable onTimeout, Handler handler) {
        FutureTask<T> task = new FutureTask<>(callable);
        new Thread(task).start();
        return task;
    }

    public void broadcastFailure(PurchaseResult result) {
        listener.onPurchasesUpdated(result, null);
    }
}
