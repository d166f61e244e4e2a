/*
 * Bundles three unrelated callbacks around one untyped target. Each method casts target to the
 * type it needs (App, SettingsFragment or PremiumActivity), so an instance must only receive the
 * callback that matches the object it was built with, or the cast throws ClassCastException.
 */
package app.counter.ui;

import androidx.activity.result.ActivityResultCallback;

import billing.PurchaseResult;
import billing.PurchaseUpdateListener;

import com.welvaren.daycounter.activities.PremiumActivity;
import com.welvaren.daycounter.activities.SettingsActivity;
import com.welvaren.daycounter.app.App;

import java.util.List;

public final class PremiumCallbacks implements ActivityResultCallback, PurchaseUpdateListener {
	public final Object target;

	public PremiumCallbacks(final Object target) {
		this.target = target;
	}

	@Override
	public void onPurchasesUpdated(final PurchaseResult result, final List purchases) {
		((App)target).handlePurchases(purchases);
	}

	/**
	 * The hosting activity is recreated whatever the result holds.
	 */
	@Override
	public void onActivityResult(final Object result) {
		((SettingsActivity.SettingsFragment)target).requireActivity().recreate();
	}

	/**
	 * On response code 0 this updates the plan text and then stores the premium state. Any other
	 * code leaves both untouched.
	 */
	public void unlockPremium(PurchaseResult result) {
		final PremiumActivity target = (PremiumActivity) this.target;
		if(result.responseCode == 0) {
			target.updatePlanText(true);
			target.savePremiumState(true);
		}
	}
}
