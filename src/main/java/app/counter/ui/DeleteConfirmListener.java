/*
 * Runs the two-step confirmation for wiping all counters or all countdowns from the settings
 * screen. A first-stage listener (action 0 or 1) closes the current dialog and opens a stronger
 * warning. That warning's OK button carries a new listener with the matching delete action, and
 * the second listener empties the whole table and shows a toast.
 */
package app.counter.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.welvaren.daycounter.activities.SettingsActivity;

import app.data.DatabaseHelper;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	public final int action; // 0 - confirm deleting all counters, 1 - confirm deleting all countdowns, 2 - delete all countdowns, other - delete all counters
	public final SettingsActivity.SettingsFragment settingsFragment;

	public DeleteConfirmListener(SettingsActivity.SettingsFragment settingsFragment, int action) {
		this.action = action;
		this.settingsFragment = settingsFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final SettingsActivity.SettingsFragment fragment = this.settingsFragment;
		// Trace: action 0 opens the counter warning, whose OK passes 3, which falls to default and
		// empties counterList. Action 1 passes 2, which empties countdownList.
		switch (action) {
			case 0:
				// The first dialog is dismissed before the second is built, so the two never
				// stack.
				dialog.dismiss();
				new AlertDialog.Builder(fragment.requireContext()).setTitle("Are you really sure?")
						.setMessage("You can't undo what you've done!\nAll counters will be DELETED.")
						.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(fragment, 3))
						.setNegativeButton(android.R.string.cancel, DialogButtonListener.dismissDefault).show();
				break;
			case 1:
				dialog.dismiss();
				new AlertDialog.Builder(fragment.requireContext()).setTitle("Are you really sure?")
						.setMessage("You can't undo what you've done!\nAll countdowns will be DELETED.")
						.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(fragment, 2))
						.setNegativeButton(android.R.string.cancel, DialogButtonListener.dismissCountdowns).show();
				break;
			case 2:
				// A fresh helper is opened for each delete and closed right after, so no database
				// handle outlives the click. The DELETE has no WHERE clause, so every row goes.
				DatabaseHelper countdownHelper = new DatabaseHelper(fragment.requireContext());
				countdownHelper.getWritableDatabase().execSQL("DELETE FROM countdownList");
				countdownHelper.close();
				Toast.makeText(fragment.requireContext(), "All Countdowns Deleted!", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
			default:
				DatabaseHelper counterHelper = new DatabaseHelper(fragment.requireContext());
				counterHelper.getWritableDatabase().execSQL("DELETE FROM counterList");
				counterHelper.close();
				Toast.makeText(fragment.requireContext(), "All Counters Deleted!", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				break;
		}
	}
}
