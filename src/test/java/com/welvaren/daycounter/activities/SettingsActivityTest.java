/*
 * Robolectric tests for SettingsActivity's SettingsFragment and what its preferences change
 * elsewhere: dark mode sets AppCompat's default night mode, language and quote category change
 * what DisplayCountdownActivity shows, the widget colour is stored and both widget kinds get an
 * update broadcast, and deleting all counters or countdowns takes two confirmations. The fragment
 * is looked up in android.R.id.content after setup(). List choices go through the change listener
 * as the list dialog would, and dialog buttons are pressed and the main looper idled so their
 * handlers run before assertions.
 */
package com.welvaren.daycounter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import app.data.DatabaseHelper;
import quotes.MotivationalQuotes;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static SettingsActivity.SettingsFragment openSettings() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The fragment is hosted directly in android.R.id.content, so it is found there by id.
        return (SettingsActivity.SettingsFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Picks a list entry as the list's dialog does on OK. */
    private static void choose(SettingsActivity.SettingsFragment fragment, String key, String value) {
        ListPreference list = fragment.findPreference(key);
        // The value is stored only if the change listener accepts it, as the list dialog does on
        // OK, so the listener's side effects run too.
        if (list.callChangeListener(value)) list.setValue(value);
    }

    /** A countdown ten days ahead, opened as the list screen does. */
    private DisplayCountdownActivity openCountdown() {
        // Ten days ahead keeps the screen on its countdown path instead of moving the row.
        String start = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 10 * 86400000L));
        Intent intent = new Intent(app, DisplayCountdownActivity.class).putExtra("counterName", "Trip").putExtra("counterStart", start);
        return Robolectric.buildActivity(DisplayCountdownActivity.class, intent).setup().get();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs what the button queued, such as dismissing the dialog and showing the next
        // one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void darkModeSwitchAppliesNightMode() {
        SettingsActivity.SettingsFragment fragment = openSettings();
        // The first click turns dark mode on, setting both AppCompat's night mode and the stored
        // flag.
        fragment.findPreference("darkMode").performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("darkMode", false));

        // A freshly opened fragment reads the stored true, so a second click turns it off again.
        fragment = openSettings();
        fragment.findPreference("darkMode").performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void chosenLanguageLabelsTheCountdown() {
        choose(openSettings(), "language_preference", "de");
        DisplayCountdownActivity a = openCountdown();
        // With German chosen the day label ends in "Tage" and the start label begins "Beginn: ".
        assertTrue(a.daysTextView.getText().toString(), a.daysTextView.getText().toString().matches("\\d+ Tage"));
        assertTrue(a.startDateTextView.getText().toString().startsWith("Beginn: "));
    }

    @Test
    public void quoteCategoryReachesTheQuotes() {
        choose(openSettings(), "quote_preference", "movies");
        DisplayCountdownActivity a = openCountdown();
        // The shown quote must come from the movie quotes of a MotivationalQuotes built for the
        // same category.
        List<String> movies = Arrays.asList(new MotivationalQuotes("movies").movieQuotes);
        assertTrue(movies.contains(a.quotesTextView.getText().toString()));
    }

    @Test
    public void pickedWidgetColorIsStoredAndWidgetsUpdated() {
        SettingsActivity.SettingsFragment fragment = openSettings();
        // Cleared so only broadcasts from the colour pick are counted below.
        shadowOf(app).clearBroadcastIntents();
        fragment.findPreference("widget_background_color").performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) shadowOf(picker).getView()).getChildAt(2).performClick(); // red
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(Color.RED, PreferenceManager.getDefaultSharedPreferences(app).getInt("widgetBackgroundColor", 0));
        // Only widget update broadcasts count; their short class names must be exactly the counter
        // widget then the countdown widget, each once.
        List<String> told = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction()))
                .map(i -> i.getComponent().getShortClassName()).collect(Collectors.toList());
        assertEquals(Arrays.asList(".widget.DayCounterWidget", ".widget.DayCountdownWidget"), told);
    }

    @Test
    public void deleteAllNeedsTwoConfirmations() {
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("name", "Trip");
        // The same values go into both tables, so each delete can be checked against the table it
        // should leave alone.
        row.put("start", "01/01/2020-10:00:00");
        db.insert("counterList", null, row);
        db.insert("countdownList", null, row);
        SettingsActivity.SettingsFragment fragment = openSettings();

        fragment.findPreference("delete_countdowns").performClick();
        // Cancelling the first dialog deletes nothing.
        press(DialogInterface.BUTTON_NEGATIVE);
        fragment.findPreference("delete_countdowns").performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Accepting the first dialog opens a second one, and cancelling that still leaves the row.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "countdownList"));

        fragment.findPreference("delete_counters").performClick();
        // Two accepts delete every counter while the countdown row stays.
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "counterList"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "countdownList"));

        fragment.findPreference("delete_countdowns").performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "countdownList"));
    }
}
