/*
 * Robolectric tests for DisplayCountdownActivity, DisplayCounterActivity and RankActivity, opened
 * with the same extras the list screens send. Starts are built from the current clock in the
 * stored "dd/MM/yyyy-HH:mm:ss" form, so the screens compute live day counts; extra hours and
 * seconds in the offsets keep the whole-day and hour figures stable while the test runs. The main
 * looper is idled or advanced so posted ticker work runs before assertions. A countdown whose
 * start has passed is moved: its countdownList row goes, a counterList row with the same name and
 * start appears, and DisplayCounterActivity is started.
 */
package com.welvaren.daycounter.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.welvaren.daycounter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import app.data.DatabaseHelper;
import datetime.DateTimeValue;
import datetime.format.DatePatterns;

@RunWith(RobolectricTestRunner.class)
public class DisplayActivitiesTest {

    /**
     * Milliseconds in a day and in an hour, used as offsets from now.
     */
    private static final long DAY = 86400000L;
    private static final long HOUR = 3600000L;
    private final SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();

    /** A start at now plus offset, in the stored "dd/MM/yyyy-HH:mm:ss" form. */
    private static String start(long offsetMillis) {
        // The offset is applied to the clock at call time, so time spent before the screen reads
        // the clock shrinks what is left of a future start.
        return new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    /** Opens a screen the way the list screens do. */
    private static <T extends Activity> T open(Class<T> screen, String start, long countdownId) {
        // countdownId names the countdownList row to move once the countdown passes; tests with no
        // row pass 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("counterName", "Trip")
                .putExtra("counterStart", start).putExtra("countdownId", countdownId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private long insertCountdown(String start) {
        ContentValues values = new ContentValues();
        values.put("name", "Trip");
        values.put("start", start);
        return db.insert("countdownList", null, values);
    }

    private void assertMovedToCounter(Activity screen, String start) {
        // The countdown row must be gone and exactly one counter row must carry over its name and
        // start unchanged.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "countdownList"));
        Cursor c = db.rawQuery("SELECT name, start FROM counterList", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Trip", c.getString(0));
        assertEquals(start, c.getString(1));
        c.close();
        // After the move the screen opens the counter display for the same start.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DisplayCounterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(start, next.getStringExtra("counterStart"));
    }

    @Test
    public void futureCountdownShowsDaysStartAndTimeLeftToday() {
        // Three days, one hour and 30 seconds ahead: the 30 seconds keep the remaining hour part
        // at 01:00 while a few milliseconds elapse, and the day count stays at 3.
        String start = start(3 * DAY + HOUR + 30000);
        DisplayCountdownActivity a = open(DisplayCountdownActivity.class, start, 0);
        // Runs the main-looper work the screen posted, so the timer text and progress bar are
        // filled in.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Trip", a.counterNameTextView.getText().toString());
        assertEquals("3 days", a.daysTextView.getText().toString());
        DateTimeValue d = DateTimeValue.parse(start, DatePatterns.forPattern("dd/MM/yyyy-HH:mm:ss"));
        assertEquals("Start: " + d.format(DatePatterns.dateFormat()) + " " + d.format(DatePatterns.timeFormat()),
                a.startDateTextView.getText().toString());
        // The timer shows the time left beyond whole days; one hour and a little under 30 seconds
        // reads as 01:00: followed by the seconds, and that same hour yields the progress of 60
        // below.
        assertTrue(a.timerView.getText().toString().startsWith("01:00:"));
        // Minutes left in today, against a bar of 1440.
        assertEquals(60, a.progressBar.getProgress());
        assertEquals(View.VISIBLE, a.quotesTextView.getVisibility());
    }

    @Test
    public void passedCountdownMovesToCounterWhenOpened() {
        // Two days in the past: opening the screen alone triggers the move and finishes it.
        String start = start(-2 * DAY);
        DisplayCountdownActivity a = open(DisplayCountdownActivity.class, start, insertCountdown(start));
        assertMovedToCounter(a, start);
        assertTrue(a.isFinishing());
    }

    @Test
    public void countdownMovesToCounterWhenTickerRunsOut() {
        String start = start(10000);
        DisplayCountdownActivity a = open(DisplayCountdownActivity.class, start, insertCountdown(start));
        // Advances Robolectric's main-looper clock 16 seconds, past the start 10 seconds ahead,
        // running the ticker's posted callbacks until it runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertMovedToCounter(a, start);
        // The finished countdown keeps its last day count and starts no new daily ticker.
        assertEquals("0 day", a.daysTextView.getText().toString());
    }

    @Test
    public void quotesMenuWithQuotesOffShowsSnackbar() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("showQuotes", false).commit();
        DisplayCountdownActivity a = open(DisplayCountdownActivity.class, start(2 * DAY), 0);
        assertEquals(View.GONE, a.quotesTextView.getVisibility());

        shadowOf(a).clickMenuItem(R.id.quotesMenu);
        // With quotes off the menu item shows a snackbar instead of a quote.
        assertTrue(a.quoteSnackbar.isShownOrQueued());
        TextView text = a.quoteSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("You need to turn on the quotes feature from settings.", text.getText().toString());
    }

    @Test
    public void shareSendsProgressAndName() {
        DisplayCountdownActivity a = open(DisplayCountdownActivity.class, start(3 * DAY + HOUR + 30000), 0);
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(a).clickMenuItem(R.id.shareProgressMenu);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).matches("3 days 1 hours 0 minutes \\d+ seconds - Trip\n\nDay Counter - Android App"));
    }

    @Test
    public void counterShowsDaysSinceStartAndRankButtonSendsThem() {
        // Five days and an hour ago gives 5 whole days since start.
        DisplayCounterActivity a = open(DisplayCounterActivity.class, start(-5 * DAY - HOUR), 0);
        assertEquals("Trip", ((TextView) a.findViewById(R.id.counterName)).getText().toString());
        assertEquals("5 days", ((TextView) a.findViewById(R.id.daysTv)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.startDate)).getText().toString().startsWith("Start: "));
        // The counter screen hides the timer and progress bar that the countdown screen uses.
        assertEquals(View.GONE, a.findViewById(R.id.timerTv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());

        a.findViewById(R.id.rankButton).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), next.getComponent().getClassName());
        // The rank button passes the shown day count as the daysInt extra.
        assertEquals(5, next.getIntExtra("daysInt", -1));
    }

    @Test
    public void rankIsTheHighestThresholdReached() {
        // Each case is the daysInt extra, the expected rank title and the expected day label.
        String[][] cases = {{"40", "Apprentice", "40 days"}, {"7", "Novice", "7 days"}, {"400", "Legend", "400 days"}};
        for (String[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class)
                    .putExtra("daysInt", Integer.parseInt(c[0]));
            RankActivity a = Robolectric.buildActivity(RankActivity.class, intent).setup().get();
            assertEquals(c[1], ((TextView) a.findViewById(R.id.rankTv)).getText().toString());
            assertEquals(c[2], ((TextView) a.findViewById(R.id.rankDaysTv)).getText().toString());
        }
    }
}
