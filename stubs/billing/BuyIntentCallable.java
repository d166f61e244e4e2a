// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;

import java.util.concurrent.Callable;

// Asks the store for a buy intent: the stand-in store refuses (3, billing unavailable).
public class BuyIntentCallable implements Callable<Bundle> {
    /**
     * All arguments are ignored in this stub; the library's callable sends them to the Play
     * billing service.
     */
    public BuyIntentCallable(BillingClientImpl client, int apiVersion, String productId, String type,
            BillingFlowParams params, Bundle extras) {
    }

    @Override
    public Bundle call() {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", 3);
        response.putString("DEBUG_MESSAGE", "Billing is unavailable.");
        return response;
    }
}
