/*
 * Saves the color picked in a color dialog as the widget text color, then refreshes the widgets
 * through the settings fragment. The dialog and the full color array passed in are ignored.
 */
package app.counter.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import colordialog.ColorClickListener;

import com.welvaren.daycounter.activities.SettingsActivity;

public final class WidgetTextColorListener implements ColorClickListener {
	public final SharedPreferences sharedPreferences;
	public final SettingsActivity.SettingsFragment fragment;

	public WidgetTextColorListener(SettingsActivity.SettingsFragment fragment, SharedPreferences widgetTextPreferences) {
		this.fragment = fragment;
		this.sharedPreferences = widgetTextPreferences;
	}

	@Override
	public final void onColorClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
		// The value is stored under widgetTextColor before updateWidgets runs, and apply() makes
		// it readable from these preferences at once.
		this.sharedPreferences.edit().putInt("widgetTextColor", selectedColor).apply();
		this.fragment.updateWidgets();
	}
}
