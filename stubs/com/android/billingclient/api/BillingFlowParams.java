// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package com.android.billingclient.api;

import billingutil.ReadOnlyList;

import java.util.ArrayList;

// Parameters of a purchase flow.
public class BillingFlowParams {
    /**
     * Fields are set directly here; the library uses newBuilder().
     */
    public boolean hasSkuPackageName;
    public String obfuscatedAccountId;
    public String oldSkuPurchaseToken;
    public String obfuscatedProfileId;
    public int replaceSkusProrationMode;
    public ReadOnlyList productDetailsParamsList;
    public ArrayList<SkuDetails> skuDetailsList;
    public boolean vrPurchaseFlow;
}
