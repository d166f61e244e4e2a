// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package com.android.billingclient.api;

import android.app.Activity;

/**
 * Empty here; the library's activity launches the purchase flow.
 */
public class ProxyBillingActivity extends Activity {
}
