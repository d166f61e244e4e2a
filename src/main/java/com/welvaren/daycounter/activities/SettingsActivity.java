/*
 * Hosts SettingsFragment, which inflates root_preferences and routes events by key. The dark-mode
 * switch goes through onPreferenceChange; the color, delete and premium entries go through
 * onPreferenceClick. The color pickers start from the stored widget colors and pass the OK choice
 * to listeners that also get the fragment and the preferences. The delete entries confirm in an
 * AlertDialog first. Premium opens PremiumActivity through a launcher whose result goes to
 * PremiumCallbacks. updateWidgets redraws every placed widget of both kinds.
 */
package com.welvaren.daycounter.activities;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.counter.ui.DeleteConfirmListener;
import app.counter.ui.DialogButtonListener;
import app.counter.ui.NoOpClickListener;
import app.counter.ui.NoOpIntListener;
import app.counter.ui.PremiumCallbacks;
import app.counter.ui.WidgetBackgroundColorListener;
import app.counter.ui.WidgetTextColorListener;

import colorpicker.ColorPickerDialog;

import com.welvaren.daycounter.R;
import com.welvaren.daycounter.widget.DayCountdownWidget;
import com.welvaren.daycounter.widget.DayCounterWidget;

/**
 * Settings screen: dark mode, language, quotes, widget colors, deleting all entries and premium.
 * The other screens read these preferences from the default shared preferences.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on a fresh start; after recreation, such as a night-mode change, the fragment
        // manager restores the existing fragment, and adding another would stack two.
        if (savedInstanceState == null) {
            // android.R.id.content puts the fragment straight into the window's content area, so
            // no layout file is needed.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat
            implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

        public SharedPreferences preferences;
        public ActivityResultLauncher<Intent> premiumLauncher;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            // This is the same default preferences file the other screens read, so values written
            // here are the ones they see.
            preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
            // Registered while the fragment is being created, as the Activity Result API requires
            // before the fragment starts.
            premiumLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PremiumCallbacks(this));
            // findPreference returns null for a key missing from root_preferences, so every key
            // used here must exist there or setup throws NullPointerException.
            findPreference("darkMode").setOnPreferenceChangeListener(this);
            for (String key : new String[]{"widget_background_color", "widget_text_color", "delete_counters", "delete_countdowns", "premium"}) {
                findPreference(key).setOnPreferenceClickListener(this);
            }
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The darkMode entry is a switch, so newValue is a Boolean; any other type would make
            // this cast fail.
            if ((Boolean) newValue) {
                // setDefaultNightMode recreates started AppCompat activities, so the new mode
                // shows immediately.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            // Returning true lets the preference store the new value.
            return true;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Only the five keys registered in onCreatePreferences reach this method, so default
            // can only be premium.
            switch (preference.getKey()) {
                case "widget_background_color":
                    // The picker starts from the stored color, or black when none is stored; only
                    // the OK listener receives the fragment and the preferences.
                    new ColorPickerDialog(requireContext(), "Widget Background Color", preferences.getInt("widgetBackgroundColor", Color.BLACK), NoOpIntListener.INSTANCE)
                            .setPositiveButton("OK", new WidgetBackgroundColorListener(this, preferences))
                            .setNegativeButton("Cancel", NoOpClickListener.INSTANCE).show();
                    break;
                case "widget_text_color":
                    // The picker starts from the stored text color, or white when none is stored.
                    new ColorPickerDialog(requireContext(), "Widget Text Color", preferences.getInt("widgetTextColor", Color.WHITE), NoOpIntListener.INSTANCE)
                            .setPositiveButton("OK", new WidgetTextColorListener(this, preferences))
                            .setNegativeButton("Cancel", NoOpClickListener.INSTANCE).show();
                    break;
                case "delete_counters":
                    // Rows are removed only in DeleteConfirmListener's OK handler; kind 0 here and
                    // 1 for countdowns pick the target.
                    new AlertDialog.Builder(requireContext()).setTitle("Delete all counters?")
                            .setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, 0))
                            .setNegativeButton(android.R.string.cancel, DialogButtonListener.dismissPlain).show();
                    break;
                case "delete_countdowns":
                    new AlertDialog.Builder(requireContext()).setTitle("Delete all countdowns?")
                            .setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, 1))
                            .setNegativeButton(android.R.string.cancel, DialogButtonListener.dismissSecondary).show();
                    break;
                default:
                    premiumLauncher.launch(new Intent(requireContext(), PremiumActivity.class));
                    break;
            }
            // Returning true marks every click as handled.
            return true;
        }

        /** Sends the update broadcast with their widget ids to both widget providers. */
        public void updateWidgets() {
            // requireContext throws IllegalStateException when the fragment is detached, so this
            // must run while it is attached.
            Context context = requireContext();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            for (Class<?> provider : new Class<?>[]{DayCounterWidget.class, DayCountdownWidget.class}) {
                Intent intent = new Intent(context, provider);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // getAppWidgetIds lists every placed widget of this provider; with none placed,
                // the broadcast carries an empty array.
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager.getAppWidgetIds(new ComponentName(context, provider)));
                // Each explicit intent reaches one provider, so each provider's onUpdate gets only
                // its own widget ids.
                context.sendBroadcast(intent);
            }
        }
    }
}
