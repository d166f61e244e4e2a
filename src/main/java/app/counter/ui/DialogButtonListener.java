/*
 * Shared dialog button handlers. Every preset instance dismisses its dialog except keepOpen, whose
 * index 2 leaves the dialog showing.
 */
package app.counter.ui;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
	public final int index;

	public DialogButtonListener(final int idx) {
		this.index = idx;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		// Indexes 0, 1, 3 and any unknown value all dismiss; only 2 does nothing.
		switch(index) {
			case 0: dialog.dismiss(); break;
			case 1: dialog.dismiss(); break;
			case 2: break;
			case 3: dialog.dismiss(); break;
			default: dialog.dismiss(); break;
		}
	}

	/**
	 * These presets hold no mutable state, so one instance can serve any number of dialogs.
	 */
	public static final DialogButtonListener dismissPlain = new DialogButtonListener(0);
	public static final DialogButtonListener dismissSecondary = new DialogButtonListener(1);
	public static final DialogButtonListener keepOpen = new DialogButtonListener(2);
	public static final DialogButtonListener dismissCountdowns = new DialogButtonListener(3);
	public static final DialogButtonListener dismissDefault = new DialogButtonListener(4);
}
