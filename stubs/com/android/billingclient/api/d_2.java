// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package com.android.billingclient.api;

import billingutil.ReadOnlyList;

import java.util.ArrayList;

// Parameters of a purchase flow.
public class d_2 {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public int e;
    public ReadOnlyList f;
    public ArrayList<SkuDetails> g;
    public boolean h;
}
