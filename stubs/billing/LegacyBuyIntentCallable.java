// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package billing;

import com.android.billingclient.api.BillingClientImpl;

// Asks the store for a buy intent the old way: the stand-in store answers it as BuyIntentCallable.
public class LegacyBuyIntentCallable extends BuyIntentCallable {
    public LegacyBuyIntentCallable(BillingClientImpl client, String productId, String type) {
        super(client, 0, productId, type, null, null);
    }
}
