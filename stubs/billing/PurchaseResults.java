// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package billing;

public final class PurchaseResults {
    public static final PurchaseResult OK = result(0, "");
    public static final PurchaseResult SERVICE_DISCONNECTED = result(-1, "Service disconnected.");
    public static final PurchaseResult TIMEOUT = result(-3, "Service timed out.");
    public static final PurchaseResult SUBSCRIPTIONS_NOT_SUPPORTED = result(-2, "Subscriptions not supported.");
    public static final PurchaseResult EXTRA_PARAMS_NOT_SUPPORTED = result(-2, "Extra params not supported.");
    public static final PurchaseResult MULTI_ITEM_NOT_SUPPORTED = result(-2, "Multi-item purchases not supported.");
    public static final PurchaseResult PRODUCT_DETAILS_NOT_SUPPORTED = result(-2, "ProductDetails not supported.");
    public static final PurchaseResult ALTERNATIVE_BILLING_NOT_SUPPORTED = result(-2, "Alternative billing not supported.");
    public static final PurchaseResult OFFER_TOKEN_NOT_SUPPORTED = result(-2, "Offer tokens not supported.");

    private static PurchaseResult result(int responseCode, String debugMessage) {
        PurchaseResult result = new PurchaseResult();
        result.responseCode = responseCode;
        result.debugMessage = debugMessage;
        return result;
    }
}
