// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package billing;

import android.os.Bundle;

import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

// Asks the store for a buy intent the old way: the stand-in store refuses (3, billing unavailable).
public class LegacyBuyIntentCallable implements Callable<Bundle> {
    public LegacyBuyIntentCallable(b_2 client, String productId, String type) {
    }

    @Override
    public Bundle call() {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", 3);
        response.putString("DEBUG_MESSAGE", "Billing is unavailable.");
        return response;
    }
}
