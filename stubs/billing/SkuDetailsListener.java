// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

// Gets the answer of a product details query.
public interface SkuDetailsListener {
    void startPremiumPurchase(PurchaseResult result, List<SkuDetails> skuDetails);
}
