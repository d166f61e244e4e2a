// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package com.android.billingclient.api;

import java.util.List;

import billing.PurchaseListener;
import billing.PurchaseUpdateListener;
import billing.SkuDetailsListener;

// The billing client.
public abstract class BillingClient {
    public abstract void endConnection();

    public abstract boolean isReady();

    public abstract void startConnection(PurchaseListener listener);

    public abstract void queryPurchases(String type, PurchaseUpdateListener listener);

    public abstract void querySkuDetailsAsync(String type, List<String> skus, SkuDetailsListener listener);
}
