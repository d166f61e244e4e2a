/*
 * Shows a running countdown to a start moment read from intent extras: the days left, a per-second
 * ticker for the rest of the current day, and an optional motivational quote. Theme, language and
 * quote settings are read from the default shared preferences before the layout is inflated. If
 * the start moment has already passed, the entry is inserted into the counter table, deleted from
 * the countdown table, and the counter screen opens in place of this one. The options menu swaps
 * the quote, goes up, or shares the current progress as plain text.
 */
package com.welvaren.daycounter.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.counter.ui.CountdownTicker;
import app.data.DatabaseHelper;

import com.welvaren.daycounter.R;
import com.google.android.material.snackbar.Snackbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

import datetime.DateTimeValue;
import datetime.SecondSpan;

import quotes.MotivationalQuotes;

import util.Checks;

import datetime.format.DatePatterns;

import java.util.Locale;

public class DisplayCountdownActivity extends AppCompatActivity {

    public String counterName;
    public String startDateString;
    public TextView daysTextView;
    public Chronometer timerView;
    public TextView counterNameTextView;
    public ProgressBar progressBar;
    public TextView startDateTextView;
    public TextView quotesTextView;
    public Snackbar quoteSnackbar;
    public String daysText;
    public int days;
    /**
     * Included in the share text; this class only reads hours, minutes and seconds, so they stay 0
     * unless other code writes them.
     */
    public int hours;
    public int minutes;
    public int seconds;
    /**
     * Halves of counterStart, split at the first hyphen into dd/MM/yyyy and HH:mm:ss; they stay
     * null when there are no extras or the start string is empty.
     */
    public String startDatePart;
    public String startTimePart;
    public DateTimeValue startDateTime;
    public boolean isDarkMode;
    public boolean showQuotes;
    public String quotePreference;
    public CoordinatorLayout coordinatorLayout;
    public String language;
    /**
     * Row _id in countdownList that moveToCounter deletes; it is 0 when the extra is absent.
     */
    public long countdownId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Countdown");
        }

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            counterName = bundle.getString("counterName", " ");
            startDateString = bundle.getString("counterStart", "");
            countdownId = bundle.getLong("countdownId");
            // The start string needs a hyphen between date and time: without one, indexOf gives -1
            // and substring(0, -1) throws.
            if (!startDateString.equals("")) {
                startDatePart = startDateString.substring(0, startDateString.indexOf("-"));
                startTimePart = startDateString.substring(startDateString.indexOf("-") + 1);
            }
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Night mode is applied from the saved darkMode flag each time this screen is created.
        isDarkMode = sharedPreferences.getBoolean("darkMode", false);
        if (isDarkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        language = sharedPreferences.getString("language_preference", "en");
        showQuotes = sharedPreferences.getBoolean("showQuotes", true);
        quotePreference = sharedPreferences.getString("quote_preference", "general");

        // Changing the configuration's locale makes the layout inflated next and the later getString
        // calls (day labels, the start label) use the chosen language, so this must come before them.
        Locale l = new Locale(language);
        Configuration configuration = getResources().getConfiguration();
        configuration.locale = l;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        setContentView(R.layout.activity_main);

        timerView = findViewById(R.id.timerTv);
        daysTextView = findViewById(R.id.daysTv);
        progressBar = findViewById(R.id.progressBar);
        startDateTextView = findViewById(R.id.startDate);
        counterNameTextView = findViewById(R.id.counterName);
        quotesTextView = findViewById(R.id.quotesTv);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        counterNameTextView.setText(counterName);

        // Both parts must be present and non-empty; otherwise only a toast asks for a date, and
        // the date fields and views stay unset.
        if (startDatePart != null && startTimePart != null
                && !startDatePart.equals("") && !startTimePart.equals("")) {
            String allDate = startDatePart + "-" + startTimePart;
            // The pattern includes seconds, matching the HH:mm:ss time that the add screen stores
            // with ":00" appended.
            startDateTime = DateTimeValue.parse(allDate, DatePatterns.forPattern("dd/MM/yyyy-HH:mm:ss"));
            days = Checks.daysUntil(startDateTime);
            // Any count of 1 or less, including 0, takes the singular label; e.g. 3 gives "3 "
            // plus the plural days string.
            if (days > 1) daysText = days + " " + getString(R.string.days);
            else daysText = days + " " + getString(R.string.day);

            daysTextView.setText(daysText);
            startDateTextView.setText(String.format("%s: %s %s", getString(R.string.start), startDateTime.format(DatePatterns.dateFormat()), startDateTime.format(DatePatterns.timeFormat())));

            // A start already reached turns the countdown into a counter: the row is moved first,
            // then the counter screen replaces this one.
            if (startDateTime.isBeforeNow()) {
                moveToCounter();
                openCounterScreen();
            } else {
                // time left within the current day, in milliseconds
                int remainingMillis = SecondSpan.between(new DateTimeValue(), startDateTime).seconds % 86400 * 1000;

                // Seconds modulo 86400 keeps the part under a full day; e.g. 90061 s (1 day, 1 h,
                // 1 min, 1 s) leaves 3661 s, i.e. 3661000 ms. This is passed both as the duration
                // and as the last argument, with a 1000 ms step, and stays below 86,400,000, so it
                // fits an int.
                CountdownTicker countdown = new CountdownTicker(this, remainingMillis, 1000, remainingMillis);
                countdown.start();
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.pick_a_date), Toast.LENGTH_SHORT).show();
        }

        // Quotes show only when enabled and the start label is non-empty, and this method sets
        // that label only on the valid-date path.
        if (showQuotes && !startDateTextView.getText().toString().equals("")) {
            quotesTextView.setVisibility(View.VISIBLE);
            MotivationalQuotes quotes = new MotivationalQuotes(quotePreference);
            quotesTextView.setText(quotes.randomQuote());
        } else {
            quotesTextView.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.quotesMenu) {
            // Any visible snackbar is dismissed before a new quote or hint is shown.
            if (quoteSnackbar != null && quoteSnackbar.isShown()) {
                quoteSnackbar.dismiss();
            }
            if (showQuotes) {
                MotivationalQuotes quotes = new MotivationalQuotes(quotePreference);
                quotesTextView.setText(quotes.randomQuote());
            } else {
                quoteSnackbar = Snackbar.make(coordinatorLayout, "You need to turn on the quotes feature from settings.", Snackbar.LENGTH_SHORT);
                quoteSnackbar.show();
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.shareProgressMenu) {
            // Joins the days label, the hours, minutes and seconds fields, and the counter name
            // into one shareable line.
            String shareText = daysTextView.getText().toString()
                    + " " + hours + " hours " + minutes + " minutes " + seconds + " seconds - " + counterName
                    + "\n\nDay Counter - Android App";
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, null));
        }
        // The quote and share items also fall through to the superclass result rather than
        // returning true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Passes the name and the unsplit start string, so the counter screen gets the same
     * dd/MM/yyyy-HH:mm:ss value; finish() then removes this screen from the back stack.
     */
    public final void openCounterScreen() {
        Intent intent = new Intent(DisplayCountdownActivity.this, DisplayCounterActivity.class);
        intent.putExtra("counterName", counterName);
        intent.putExtra("counterStart", startDateString);
        startActivity(intent);
        finish();
    }

    /**
     * Opens its own helper, inserts the name and start into counterList, then deletes the
     * countdownList row whose _id equals countdownId before closing the helper.
     */
    public final void moveToCounter() {
        DatabaseHelper dbHelper = new DatabaseHelper(DisplayCountdownActivity.this);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", counterName);
        values.put("start", startDateString);
        database.insert("counterList", null, values);
        database.delete("countdownList", "_id=" + countdownId, null);
        dbHelper.close();
        Toast.makeText(this, "Countdown moved to Counter!", Toast.LENGTH_SHORT).show();

    }

}
