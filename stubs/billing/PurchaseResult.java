// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package billing;

public class PurchaseResult {
    public int responseCode;
    public String debugMessage;
}
