/*
 * Reacts to billing connection results for the premium screen. A response code of 0 calls
 * querySkuDetails on the activity, while any other code or a lost service shows a short toast.
 */
package app.counter.ui;

import android.widget.Toast;

import billing.PurchaseListener;
import billing.PurchaseResult;

import com.welvaren.daycounter.activities.PremiumActivity;

public class PremiumBillingListener implements PurchaseListener {
	public final PremiumActivity activity;

	public PremiumBillingListener(PremiumActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPurchaseResult(PurchaseResult result) {
		// Only 0 counts as success here, and every other code ends in the error toast with the
		// result's debug message.
		if(result.responseCode == 0) {
			activity.querySkuDetails();
		} else {
			Toast.makeText(activity.getApplicationContext(), "Error " + result.debugMessage, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onServiceDisconnected() {
		Toast.makeText(activity.getApplicationContext(), "Service Disconnected ", Toast.LENGTH_SHORT).show();
	}
}
