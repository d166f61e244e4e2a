/*
 * Handles bottom navigation and activity results for the counter list screen. Choosing the
 * countdown item swaps in MultipleCountdownActivity with no animation, and any activity result
 * rebuilds the counter screen.
 */
package app.counter.ui;

import androidx.activity.result.ActivityResultCallback;

import android.view.MenuItem;

import com.welvaren.daycounter.R;
import com.welvaren.daycounter.activities.MultipleCountdownActivity;
import com.welvaren.daycounter.activities.MultipleCountersActivity;

import com.google.android.material.navigation.NavigationBarView;

public final class CountersMenuListener implements NavigationBarView.OnItemSelectedListener, ActivityResultCallback {
	public final MultipleCountersActivity activity;

	public CountersMenuListener(final MultipleCountersActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onNavigationItemSelected(final MenuItem menuItem) {
		android.app.Activity target = this.activity;
		// Manual activity switch between counter list and countdown list
		if (menuItem.getItemId() == R.id.changeToCountdown) {
			// The order is start, then cancel the transition, then finish, so the countdown screen
			// replaces this one at once and Back does not come back here.
			target.startActivity(new android.content.Intent(target, MultipleCountdownActivity.class));
			target.overridePendingTransition(0, 0);
			target.finish();
		}
		// Returning false leaves the tapped item unselected, and any other item id does nothing.
		return false;
	}

	@Override
	public void onActivityResult(final Object result) {
		// The activity is recreated whatever the result holds, so changes made in the launched
		// screen show up.
		final MultipleCountersActivity target = this.activity;
		target.recreate();
	}
}
