// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(PurchaseResult result, List<Purchase> purchases);
}
