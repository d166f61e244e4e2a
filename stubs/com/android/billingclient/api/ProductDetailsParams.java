// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package com.android.billingclient.api;

// Product details parameters of a purchase flow.
public class ProductDetailsParams {
}
