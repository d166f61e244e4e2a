// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package billingutil;

import android.os.Bundle;
import android.util.Log;

public final class BillingUtils {
    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarning(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static int getResponseCode(Bundle response, String tag) {
        return response.getInt("RESPONSE_CODE");
    }

    public static String getDebugMessage(Bundle response, String tag) {
        return response.getString("DEBUG_MESSAGE", "");
    }
}
