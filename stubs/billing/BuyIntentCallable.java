// Stands in for the Google Play Billing library (the billing service is not rebuilt here).
package billing;

import android.os.Bundle;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d_2;

import java.util.concurrent.Callable;

// Asks the store for a buy intent: the stand-in store refuses (3, billing unavailable).
public class BuyIntentCallable implements Callable<Bundle> {
    public BuyIntentCallable(b_2 client, int apiVersion, String productId, String type, d_2 params, Bundle extras) {
    }

    @Override
    public Bundle call() {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", 3);
        response.putString("DEBUG_MESSAGE", "Billing is unavailable.");
        return response;
    }
}
