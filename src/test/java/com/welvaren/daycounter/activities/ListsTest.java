/*
 * Robolectric tests for the list screens MultipleCountersActivity over counterList and
 * MultipleCountdownActivity over countdownList. Rows go straight into the database, the screen is
 * built, and its RecyclerView is measured and laid out at a fixed 480x800 so visible rows exist as
 * children to read as "name|days". Tests cover the default order, the sort dialog and its stored
 * "sort" preference, switching lists, the add, settings, tap and long-press actions, and widget
 * broadcasts on delete. The layout pass must run before any child or view-holder lookup, and again
 * after a change to see the refreshed rows.
 */
package com.welvaren.daycounter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaren.daycounter.R;
import com.welvaren.daycounter.widget.DayCountdownWidget;
import com.welvaren.daycounter.widget.DayCounterWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.data.DatabaseHelper;
import util.Checks;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();

    /** A start this many days from now, an hour further out so the whole-day count is exact. */
    private static String start(int days) {
        // days is widened to long by the multiply; the extra hour points away from now, so
        // start(5) is 5 days and an hour ahead and still counts as 5 a moment later, where exactly
        // 5 days would already read 4.
        long millis = System.currentTimeMillis() + days * Checks.DAY_MILLIS + (days < 0 ? -3600000 : 3600000);
        return new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private long insert(String table, String name, String start) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("start", start);
        // Returns the new row id, which SQLiteDatabase gives as -1 when the insert fails.
        return db.insert(table, null, values);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Each shown row as "name|days", top to bottom. */
    private static List<String> rows(RecyclerView list) {
        // Without a measure and layout pass the RecyclerView has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        // Only rows attached on screen are read, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.counter_item_name_text) + "|" + text(row, R.id.counter_item_days_text));
        }
        return rows;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (String row : rows(list)) {
            // The name is everything before the first '|'.
            names.add(row.substring(0, row.indexOf('|')));
        }
        return names;
    }

    private static void pickSort(Activity activity, int radioId) {
        shadowOf(activity).clickMenuItem(R.id.menu_sort);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.sortRadioGroup)).check(radioId);
        assertFalse(dialog.isShowing());
    }

    private static String storedSort() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("sort", null);
    }

    @Test
    public void counterListShowsDaysSinceStartNewestFirst() {
        insert("counterList", "Gym", start(-5));
        insert("counterList", "Diet", start(-1));
        MultipleCountersActivity activity = Robolectric.buildActivity(MultipleCountersActivity.class).setup().get();
        // Diet, inserted after Gym and started later, is listed first; the day text is singular
        // for 1.
        assertEquals(Arrays.asList("Diet|1 day", "Gym|5 days"), rows(activity.recyclerView));
        assertFalse(text(activity.recyclerView.getChildAt(0), R.id.counter_item_start_date).isEmpty());
    }

    @Test
    public void countdownListShowsDaysUntilAndSortDialogStoresOrder() {
        insert("countdownList", "Trip", start(5));
        insert("countdownList", "Exam", start(1));
        MultipleCountdownActivity activity = Robolectric.buildActivity(MultipleCountdownActivity.class).setup().get();
        // Exam, inserted after Trip, is listed first with the singular day label.
        assertEquals(Arrays.asList("Exam|1 day", "Trip|5 days"), rows(activity.recyclerView));

        pickSort(activity, R.id.rbNameDesc);
        // NameDesc reorders the visible list at once and stores its key under "sort".
        assertEquals(Arrays.asList("Trip", "Exam"), names(activity.recyclerView));
        assertEquals("NameDesc", storedSort());
    }

    @Test
    public void storedDateOrderFollowsRealDatesAcrossMonthsAndYears() {
        // The stored strings lead with the day, so text order differs from time order: Car's
        // string begins with 10 and Moved's with 31, yet Moved is the earliest; sorting has to
        // compare real dates.
        insert("counterList", "Job", "01/02/2021-08:00:00");
        insert("counterList", "Car", "10/01/2022-12:00:00");
        insert("counterList", "Moved", "31/12/2020-23:00:00");
        insert("counterList", "Bike", "15/02/2021-07:00:00");
        // Zoo and Bike share a day and differ only by hour, so the time part decides between them.
        insert("counterList", "Zoo", "15/02/2021-06:00:00");
        // apply() updates the in-memory preferences at once, so the screen built next already sees
        // DateAsc.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sort", "DateAsc").apply();
        MultipleCountersActivity activity = Robolectric.buildActivity(MultipleCountersActivity.class).setup().get();
        // Ascending by real time, with Zoo at 06:00 before Bike at 07:00 on the same day.
        assertEquals(Arrays.asList("Moved", "Job", "Zoo", "Bike", "Car"), names(activity.recyclerView));

        pickSort(activity, R.id.rbDateDesc);
        // Descending is the exact reverse, and the choice replaces the stored sort key.
        assertEquals(Arrays.asList("Car", "Bike", "Zoo", "Job", "Moved"), names(activity.recyclerView));
        assertEquals("DateDesc", storedSort());
    }

    @Test
    public void bottomNavigationSwitchesLists() {
        MultipleCountersActivity counters = Robolectric.buildActivity(MultipleCountersActivity.class).setup().get();
        // Switching lists starts the other screen and finishes this one, so the two never stack.
        counters.findViewById(R.id.bottomNavigation).findViewById(R.id.changeToCountdown).performClick();
        Intent next = shadowOf(counters).getNextStartedActivity();
        assertEquals(MultipleCountdownActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(counters.isFinishing());

        MultipleCountdownActivity countdowns = Robolectric.buildActivity(MultipleCountdownActivity.class, next).setup().get();
        countdowns.findViewById(R.id.bottomNavigation).findViewById(R.id.changeToCounter).performClick();
        assertEquals(MultipleCountersActivity.class.getName(),
                shadowOf(countdowns).getNextStartedActivity().getComponent().getClassName());
        assertTrue(countdowns.isFinishing());
    }

    @Test
    public void addButtonsOpenAddScreenAndSavedRowShowsBackOnList() {
        // The controller is kept so the screen can be stopped and restarted around the insert
        // below.
        ActivityController<MultipleCountersActivity> controller = Robolectric.buildActivity(MultipleCountersActivity.class).setup();
        MultipleCountersActivity counters = controller.get();
        counters.findViewById(R.id.addButton).performClick();
        Intent add = shadowOf(counters).getNextStartedActivity();
        assertEquals(AddNewCounterActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("Counter", add.getStringExtra("type"));
        // The row is inserted while the screen is stopped, as a save on the add screen would.
        controller.pause().stop();
        insert("counterList", "New", start(-2));
        // Coming back reloads the list from the table, so the new row shows without recreating the
        // screen.
        controller.restart().start().resume();
        assertEquals(Arrays.asList("New|2 days"), rows(counters.recyclerView));

        MultipleCountdownActivity countdowns = Robolectric.buildActivity(MultipleCountdownActivity.class).setup().get();
        countdowns.findViewById(R.id.addButton).performClick();
        add = shadowOf(countdowns).getNextStartedActivity();
        assertEquals(AddNewCounterActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("Countdown", add.getStringExtra("type"));
    }

    @Test
    public void longPressDeleteRemovesRowFromTableAndListAndTellsWidgets() {
        insert("counterList", "Keep", start(-3));
        insert("counterList", "Drop", start(-1));
        MultipleCountersActivity activity = Robolectric.buildActivity(MultipleCountersActivity.class).setup().get();
        // Lays out the rows first so child 0 exists to long-press.
        rows(activity.recyclerView);
        // Child 0 is Drop, inserted last and started most recently.
        activity.recyclerView.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.counter_delete_button).performClick();

        assertEquals(Arrays.asList("Keep|3 days"), rows(activity.recyclerView));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "counterList", "name = ?", new String[]{"Drop"}));
        List<String> told = new ArrayList<>();
        // Every broadcast is collected; containsAll lets other broadcasts be present as long as
        // both widget classes were told.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            told.add(intent.getComponent().getClassName());
        }
        assertTrue(told.containsAll(Arrays.asList(DayCounterWidget.class.getName(), DayCountdownWidget.class.getName())));
    }

    @Test
    public void tapOpensDisplayScreenWithThatRowEvenAfterScrolling() {
        String gymStart = start(-4);
        insert("counterList", "Gym", gymStart);
        MultipleCountersActivity counters = Robolectric.buildActivity(MultipleCountersActivity.class).setup().get();
        rows(counters.recyclerView);
        counters.recyclerView.getChildAt(0).performClick();
        Intent shown = shadowOf(counters).getNextStartedActivity();
        assertEquals(DisplayCounterActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("Gym", shown.getStringExtra("counterName"));
        assertEquals(gymStart, shown.getStringExtra("counterStart"));

        // Scrolled down, the tapped row's adapter position is not its index among the shown rows.
        String tripStart = start(1);
        // Trip 0 is inserted first and is the soonest, starting one day ahead; the rest follow at
        // 2 to 30 days.
        long firstId = insert("countdownList", "Trip 0", tripStart);
        for (int i = 1; i < 30; i++) {
            insert("countdownList", "Trip " + i, start(i + 1));
        }
        MultipleCountdownActivity countdowns = Robolectric.buildActivity(MultipleCountdownActivity.class).setup().get();
        // Scrolling and then laying out makes the holder at position 29 exist; it is not child 29,
        // since only a screenful of rows is attached.
        countdowns.recyclerView.scrollToPosition(29);
        rows(countdowns.recyclerView);
        // The tapped row is looked up by adapter position, where Trip 0 sits under the default
        // order.
        countdowns.recyclerView.findViewHolderForAdapterPosition(29).itemView.performClick();
        shown = shadowOf(countdowns).getNextStartedActivity();
        assertEquals(DisplayCountdownActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("Trip 0", shown.getStringExtra("counterName"));
        assertEquals(tripStart, shown.getStringExtra("counterStart"));
        // The extra carries the table row id, which the countdown screen needs to move the row
        // once it passes.
        assertEquals(firstId, shown.getLongExtra("countdownId", -1));
    }

    @Test
    public void settingsMenuOpensSettingsAndListRecreatesOnReturn() {
        ActivityController<MultipleCountersActivity> controller = Robolectric.buildActivity(MultipleCountersActivity.class).setup();
        MultipleCountersActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Returning RESULT_OK from settings makes the list recreate itself once the looper runs,
        // so the controller then holds a new instance.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(activity, controller.get());

        // The countdown list reacts to the settings result the same way.
        ActivityController<MultipleCountdownActivity> controller2 = Robolectric.buildActivity(MultipleCountdownActivity.class).setup();
        MultipleCountdownActivity countdowns = controller2.get();
        shadowOf(countdowns).clickMenuItem(R.id.menu_settings);
        settings = shadowOf(countdowns).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        shadowOf(countdowns).receiveResult(settings, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(countdowns, controller2.get());
    }
}
