// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package com.android.billingclient.api;

public class Purchase {
    public final int state;

    /**
     * The library builds a Purchase from JSON and signature.
     */
    public Purchase(int state) {
        this.state = state;
    }

    // Purchase state: 1 purchased.
    public int getPurchaseState() {
        return state;
    }
}
