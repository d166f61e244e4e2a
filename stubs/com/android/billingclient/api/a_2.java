// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package com.android.billingclient.api;

import java.util.List;

import billing.PurchaseListener;
import billing.PurchaseUpdateListener;
import billing.SkuDetailsListener;

// The billing client: a() ends the connection, b() tells whether it is ready.
public abstract class a_2 {
    public abstract void a();

    public abstract boolean b();

    public abstract void d(PurchaseListener listener);

    public abstract void queryPurchases(String type, PurchaseUpdateListener listener);

    public abstract void querySkuDetailsAsync(String type, List<String> skus, SkuDetailsListener listener);
}
