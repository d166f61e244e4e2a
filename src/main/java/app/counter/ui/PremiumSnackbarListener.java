/*
 * Premium billing listener that queries SKU details on a 0 response and ignores every other code
 * without notice. A lost service is reported with a long snackbar.
 */
package app.counter.ui;

import billing.PurchaseListener;
import billing.PurchaseResult;

import com.welvaren.daycounter.activities.PremiumActivity;
import com.google.android.material.snackbar.Snackbar;

public class PremiumSnackbarListener implements PurchaseListener {
	public final PremiumActivity activity;

	public PremiumSnackbarListener(PremiumActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPurchaseResult(PurchaseResult result) {
		if(result.responseCode == 0) {
			activity.querySkuDetails();
		}
	}

	@Override
	public void onServiceDisconnected() {
		// The snackbar is anchored to the activity's android.R.id.content view, so the activity's
		// content must be set when the service drops.
		Snackbar.make(
				activity.findViewById(android.R.id.content),
				"The connection to the service has been lost. Please try again later.",
				Snackbar.LENGTH_LONG
        ).show();
	}
}
