/*
 * Drives both home-screen widgets end to end through Robolectric's ShadowAppWidgetManager. Each
 * test inserts rows straight into the app's SQLite tables and creates a widget. It launches the
 * configure activity with the widget id, clicks list row 0, then checks the saved preference keys
 * and the text the provider drew. The counter widget keeps its keys under appWidgetIdID and
 * appWidgetIdTYPE plus the widget id, and the countdown widget uses the same names with a 2
 * suffix. Both providers cache a database in a static field, which outlives a single test.
 */
package com.welvaren.daycounter.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;


import com.welvaren.daycounter.R;
import com.welvaren.daycounter.activities.MultipleCountersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.data.DatabaseHelper;
import datetime.DateTimeValue;
import datetime.format.DatePatterns;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    static final long DAY = 24L * 60 * 60 * 1000;
    final Application ctx = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    final ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(ctx));

    @Before
    public void freshDatabase() {
        // Nulling the static caches before each test makes both providers open the current test's
        // database rather than keep one from an earlier test.
        DayCounterWidget.database = null;
        DayCountdownWidget.database = null;
    }

    int insert(String table, String name, long start, String timestamp) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Stored as text to whole seconds, so the milliseconds of start are dropped.
        values.put("start", new DateTimeValue(start).format(DatePatterns.forPattern("dd/MM/yyyy-HH:mm:ss")));
        values.put("timestamp", timestamp);
        // SQLiteDatabase.insert returns the new _id, or -1 on failure, narrowed here to int.
        return (int) new DatabaseHelper(ctx).getWritableDatabase().insert(table, null, values);
    }

    /** Places a widget, picks list row 0 on its configure screen and returns the widget id. */
    int place(Class<? extends AppWidgetProvider> provider, Class<? extends Activity> screen, String title) {
        int widgetId = launcher.createWidget(provider, R.layout.day_counter_widget);
        Activity activity = Robolectric.buildActivity(screen,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        // The expected titles start with a newline, so the title view holds some leading line
        // followed by "Counter" or "Countdown".
        assertTrue(((TextView) activity.findViewById(R.id.titleView)).getText().toString().endsWith(title));
        ListView list = activity.findViewById(R.id.widget_listView);
        // Clicks position 0 with a null view; the counter test expects this to be the row with the
        // newest timestamp, not the first inserted.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(activity.isFinishing());
        return widgetId;
    }

    TextView drawn(int widgetId) {
        // getViewFor returns the view last pushed for this id through updateAppWidget, so this
        // reads what the provider drew.
        return launcher.getViewFor(widgetId).findViewById(R.id.appwidget_text);
    }

    @Test
    public void configuringCounterWidgetBindsNewestRowAndDrawsIt() {
        insert("counterList", "Old", System.currentTimeMillis() - 9 * DAY, "2020-01-01 10:00:00.000");
        // Starts 3 days and 1 hour ago and is expected to read "3 Days", so days are whole and
        // truncated. Without the extra hour, the dropped milliseconds could leave under 3 full
        // days elapsed and read 2.
        int row = insert("counterList", "Gym", System.currentTimeMillis() - 3 * DAY - 3600_000, "2024-01-01 10:00:00.000");
        int widgetId = place(DayCounterWidget.class, DayCounterWidgetConfigureActivity.class, "\nCounter");
        assertEquals(row, prefs.getInt("appWidgetIdID" + widgetId, -1));
        assertEquals("Counter", prefs.getString("appWidgetIdTYPE" + widgetId, ""));
        assertEquals("3 Days", drawn(widgetId).getText().toString());
    }

    @Test
    public void configuringCountdownWidgetBindsRowAndDrawsDaysLeft() {
        // 5 days and 1 hour ahead truncates to "5 Days"; the hour keeps the value above 5 days
        // while the test runs.
        int row = insert("countdownList", "Trip", System.currentTimeMillis() + 5 * DAY + 3600_000, "2024-01-01 10:00:00.000");
        int widgetId = place(DayCountdownWidget.class, DayCountdownWidgetConfigureActivity.class, "\nCountdown");
        assertEquals(row, prefs.getInt("appWidgetIdID2" + widgetId, -1));
        assertEquals("Countdown", prefs.getString("appWidgetIdTYPE2" + widgetId, ""));
        assertEquals("5 Days", drawn(widgetId).getText().toString());
    }

    @Test
    public void widgetUsesSettingsColorsSingularDayAndOpensCounterList() {
        // apply updates the in-memory preferences at once, so the widget drawn below already sees
        // these colors.
        prefs.edit().putInt("widgetBackgroundColor", Color.BLUE).putInt("widgetTextColor", Color.YELLOW).apply();
        insert("counterList", "Walk", System.currentTimeMillis() - DAY - 3600_000, "2024-01-01 10:00:00.000");
        int widgetId = place(DayCounterWidget.class, DayCounterWidgetConfigureActivity.class, "\nCounter");
        TextView text = drawn(widgetId);
        assertEquals("1 Day", text.getText().toString());
        assertEquals(Color.YELLOW, text.getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) text.getBackground()).getColor());
        // Clicking the root layout fires the provider's pending intent, which Robolectric records
        // as the application's next started activity.
        launcher.getViewFor(widgetId).findViewById(R.id.widget_relative_layout).performClick();
        assertEquals(MultipleCountersActivity.class.getName(),
                shadowOf(ctx).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goneRowRedrawsAsDeletedAndRemovingWidgetClearsRowKey() {
        int row = insert("counterList", "Gym", System.currentTimeMillis() - 2 * DAY, "2024-01-01 10:00:00.000");
        int widgetId = place(DayCounterWidget.class, DayCounterWidgetConfigureActivity.class, "\nCounter");
        new DatabaseHelper(ctx).getWritableDatabase().delete("counterList", "_id=?", new String[]{"" + row});
        ctx.sendBroadcast(new Intent(ctx, DayCounterWidget.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId}));
        // Runs the queued broadcast so the provider's onUpdate redraws before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deleted!", drawn(widgetId).getText().toString());
        // Calls the provider's removal callback directly, as the host would when the widget is
        // removed; only the row-id key is checked.
        launcher.getAppWidgetProviderFor(widgetId).onDeleted(ctx, new int[]{widgetId});
        assertFalse(prefs.contains("appWidgetIdID" + widgetId));
    }

    @Test
    public void configureScreensWithoutWidgetIdFinish() {
        for (Class<? extends Activity> screen : java.util.List.of(
                DayCounterWidgetConfigureActivity.class, DayCountdownWidgetConfigureActivity.class)) {
            // Only create runs, with no widget id extra; the screen is expected to finish during
            // onCreate, and destroy then releases it.
            var controller = Robolectric.buildActivity(screen).create();
            assertTrue(controller.get().isFinishing());
            controller.destroy();
        }
    }
}
