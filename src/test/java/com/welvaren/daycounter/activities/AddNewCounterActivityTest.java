/*
 * Robolectric tests drive AddNewCounterActivity through its own date and time picker callbacks and
 * its save button, then read what it wrote back from the counterList or countdownList table. The
 * helpers build the activity from intent extras, pick a day at 10:05, render the expected stored
 * start string, and fetch the table's single row. Each test checks the title, stored name and
 * start, toast and, for edits, that the existing row changed instead of a second one appearing. A
 * time has to be picked before saving in add mode, or save is refused with "Date is not valid!".
 */
package com.welvaren.daycounter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.welvaren.daycounter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.data.DatabaseHelper;
import datetime.format.DatePatterns;

@RunWith(RobolectricTestRunner.class)
public class AddNewCounterActivityTest {

    /**
     * Opened on the same application context the activity writes to, so its inserts and updates
     * are visible here; JUnit builds a new test object, and so a new handle, for every test
     * method.
     */
    private final SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();

    private static AddNewCounterActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewCounterActivity.class).putExtras(extras);
        // setup() runs the activity through create, start and resume, so its views and fields are
        // ready when the test touches them.
        return Robolectric.buildActivity(AddNewCounterActivity.class, intent).setup().get();
    }

    /** Picks 10:05 on today plus dayOffset through the activity's own picker callbacks. */
    private static Calendar pick(AddNewCounterActivity a, int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        // Seconds are zeroed because onTimeSet passes only hour and minute, so the saved start
        // ends in :00 and stored(c) can match it exactly; the milliseconds left in c are dropped
        // by the stored format.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 10, 5, 0);
        // Date first, then time, as the pickers call them; validation toasts such as the past-time
        // one already appear after this pair, before any save.
        a.onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        a.onTimeSet(null, 10, 5);
        return c;
    }

    private static String stored(Calendar c) {
        // The stored form puts day, month, four-digit year, then 24-hour time with seconds;
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss", Locale.US).format(c.getTime());
    }

    private String[] row(String table) {
        Cursor c = db.rawQuery("SELECT name, start FROM " + table, null);
        // Exactly one row is required, so an edit that inserted a second row or a save that wrote
        // nothing fails here.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String[] row = {c.getString(0), c.getString(1)};
        c.close();
        return row;
    }

    @Test
    public void addsCounter() {
        AddNewCounterActivity a = open(new Intent().putExtra("type", "Counter"));
        assertEquals("Add New Counter", a.getSupportActionBar().getTitle().toString());
        Calendar picked = pick(a, -1);
        // Checked before saving: the date label is updated by the picker callback alone.
        assertEquals(DatePatterns.forStyle(3, 3).format.format(picked.getTime()), a.dateTextView.getText().toString());
        // The padding is there to show the name is trimmed before it is stored as "Gym".
        a.nameEditText.setText("  Gym  ");
        // Cleared so the count below only includes broadcasts sent by this save.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        a.saveButton.performClick();

        String[] row = row("counterList");
        assertEquals("Gym", row[0]);
        assertEquals(stored(picked), row[1]);
        assertEquals("Counter saved!", ShadowToast.getTextOfLatestToast());
        // One update broadcast to each widget kind.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        // A successful save finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void addsCountdown() {
        AddNewCounterActivity a = open(new Intent().putExtra("type", "Countdown"));
        assertEquals("Add New Countdown", a.getSupportActionBar().getTitle().toString());
        Calendar picked = pick(a, 1);
        a.saveButton.performClick();

        String[] row = row("countdownList");
        // No name was typed, so the row is stored under "Unnamed".
        assertEquals("Unnamed", row[0]);
        assertEquals(stored(picked), row[1]);
        assertEquals("Countdown saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editWithoutNewTimeOrNameKeepsStoredRow() {
        ContentValues values = new ContentValues();
        values.put("name", "Old");
        values.put("start", "01/01/2020-08:00:00");
        long id = db.insert("counterList", null, values);
        // The extras mimic an edit launch with an empty name and a display-form date; the row's
        // stored name and start must survive because nothing new was picked.
        AddNewCounterActivity a = open(new Intent().putExtra("isForEdit", true).putExtra("itemId", id)
                .putExtra("name", "").putExtra("date", "1/1/20").putExtra("type", "Counter"));
        assertEquals("Edit Counter", a.getSupportActionBar().getTitle().toString());
        // Unlike add mode, saving in edit mode without picking a time is accepted.
        a.saveButton.performClick();

        String[] row = row("counterList");
        assertEquals("Old", row[0]);
        assertEquals("01/01/2020-08:00:00", row[1]);
        assertEquals("Counter updated!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editFromListUpdatesCountdownRow() {
        ContentValues values = new ContentValues();
        values.put("name", "Old");
        values.put("start", "01/01/2099-08:00:00");
        db.insert("countdownList", null, values);
        MultipleCountdownActivity list = Robolectric.buildActivity(MultipleCountdownActivity.class).setup().get();
        // The RecyclerView gets no children until it is measured and laid out, so a fixed 480x800
        // pass is forced before getChildAt(0).
        list.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 480, 800);
        list.recyclerView.getChildAt(0).performLongClick();
        // Long-press opens the row dialog; its edit button starts AddNewCounterActivity with the
        // row's data as extras.
        ShadowDialog.getLatestDialog().findViewById(R.id.counter_edit_button).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();

        // Built from the intent the list actually sent, so this also checks the extras the list
        // passes for an edit.
        AddNewCounterActivity a = Robolectric.buildActivity(AddNewCounterActivity.class, edit).setup().get();
        assertEquals("Edit Countdown", a.getSupportActionBar().getTitle().toString());
        assertEquals("Old", a.nameEditText.getText().toString());
        a.nameEditText.setText("New");
        // Two days ahead is a valid future time for a countdown.
        Calendar picked = pick(a, 2);
        a.saveButton.performClick();

        String[] row = row("countdownList");
        assertEquals("New", row[0]);
        assertEquals(stored(picked), row[1]);
    }

    @Test
    public void rejectsMissingFutureCounterAndPastCountdownTimes() {
        AddNewCounterActivity countdown = open(new Intent().putExtra("type", "Countdown"));
        // No time has been picked yet, so the save is refused.
        countdown.saveButton.performClick();
        assertEquals("Date is not valid!", ShadowToast.getTextOfLatestToast());
        // A past time is rejected for a countdown as soon as it is picked.
        pick(countdown, -1);
        assertEquals("You can not set a past time!", ShadowToast.getTextOfLatestToast());

        AddNewCounterActivity counter = open(new Intent().putExtra("type", "Counter"));
        // For a counter the mirror rule holds: a future time is rejected on pick.
        pick(counter, 1);
        assertEquals(counter.getString(R.string.futureTime_toast), ShadowToast.getTextOfLatestToast());
        // The rejected pick left no valid time, so saving is refused as well.
        counter.saveButton.performClick();
        assertEquals("Date is not valid!", ShadowToast.getTextOfLatestToast());
        // Neither screen wrote anything to either table.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "counterList") + DatabaseUtils.queryNumEntries(db, "countdownList"));
    }
}
