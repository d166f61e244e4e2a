/*
 * Saves the color picked in a color dialog as the widget background, then refreshes the widgets
 * through the settings fragment. The dialog and the full color array passed in are ignored.
 */
package app.counter.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import colordialog.ColorClickListener;

import com.welvaren.daycounter.activities.SettingsActivity;

public final class WidgetBackgroundColorListener implements ColorClickListener {
	public final SharedPreferences sharedPreferences;
	public final SettingsActivity.SettingsFragment fragment;

	public WidgetBackgroundColorListener(SettingsActivity.SettingsFragment fragment, SharedPreferences widgetBackgroundPreferences) {
		this.fragment = fragment;
		this.sharedPreferences = widgetBackgroundPreferences;
	}

	@Override
	public final void onColorClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
		// apply() changes the in-memory value at once and writes to disk in the background, so a
		// read through these preferences right after already sees the new color.
		this.sharedPreferences.edit().putInt("widgetBackgroundColor", selectedColor).apply();
		this.fragment.updateWidgets();
	}
}
