// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package billing;

// Told how connecting to the billing service went.
public interface PurchaseListener {
    void onPurchaseResult(PurchaseResult result);

    void onServiceDisconnected();
}
