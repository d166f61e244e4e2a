// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    public final JSONObject b;

    public SkuDetails(JSONObject b) {
        this.b = b;
    }

    // Product type.
    public String a() {
        return b.optString("type");
    }

    // Package name.
    public String b() {
        return b.optString("packageName");
    }
}
