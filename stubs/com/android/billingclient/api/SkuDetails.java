// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    public final JSONObject parsedJson;

    /**
     * The library's constructor parses a JSON string and can throw JSONException.
     */
    public SkuDetails(JSONObject parsedJson) {
        this.parsedJson = parsedJson;
    }

    // Product type.
    public String getType() {
        return parsedJson.optString("type");
    }

    // Package name.
    public String getPackageName() {
        return parsedJson.optString("packageName");
    }
}
