/*
 * Renders one counter's screen from the launching intent's extras. It parses the start text,
 * counts whole days to now with Checks.daysSince, and fills in the day count, the formatted start
 * and, when enabled, a quote from the user's chosen quote set. It then trims the shared layout to
 * the counter case by hiding the countdown-only views and showing the rank button.
 */
package com.welvaren.daycounter.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.counter.ui.CounterActionClickListener;

import com.welvaren.daycounter.R;

import androidx.appcompat.app.AppCompatActivity;

import datetime.DateTimeValue;

import quotes.MotivationalQuotes;

import util.Checks;

import datetime.format.DatePatterns;

/**
 * Shows the days since a counter's start. The Rank button opens RankActivity with dayCount.
 */
public class DisplayCounterActivity extends AppCompatActivity {

    /**
     * Kept as a field because onCreate's locals are gone by the time the rank button is tapped; it
     * is zero until onCreate sets it.
     */
    public int dayCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // getExtras() returns null when the intent carries no extras, so this screen must always
        // be started with them.
        Bundle bundle = getIntent().getExtras();
        String counterName = bundle.getString("counterName", " ");
        // Expected as "dd/MM/yyyy-HH:mm:ss", as DisplayCountdownActivity receives it.
        String startDateString = bundle.getString("counterStart", "");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean showQuotes = sharedPreferences.getBoolean("showQuotes", true);
        String quotePreference = sharedPreferences.getString("quote_preference", "general");

        TextView daysTextView = findViewById(R.id.daysTv);
        TextView startDateTextView = findViewById(R.id.startDate);
        TextView quotesTextView = findViewById(R.id.quotesTv);
        ((TextView) findViewById(R.id.counterName)).setText(counterName);

        // An empty or malformed start makes DateTimeValue.parse throw IllegalArgumentException,
        // which aborts onCreate. The Locale.US pattern keeps parsing independent of the device
        // locale.
        DateTimeValue startDateTime = DateTimeValue.parse(startDateString, DatePatterns.forPattern("dd/MM/yyyy-HH:mm:ss"));
        dayCount = Checks.daysSince(startDateTime);
        // Only values above 1 get the plural label, as on the countdown screen.
        if (dayCount > 1) daysTextView.setText(dayCount + " " + getString(R.string.days));
        else daysTextView.setText(dayCount + " " + getString(R.string.day));
        // The date part uses the device locale's MEDIUM style and the time part its SHORT style;
        // both formats are built fresh for this one call.
        startDateTextView.setText(String.format("%s: %s %s", getString(R.string.start), startDateTime.format(DatePatterns.dateFormat()), startDateTime.format(DatePatterns.timeFormat())));

        if (showQuotes) {
            // A new MotivationalQuotes is built each time the screen opens; quotePreference
            // selects the set and is "general" if it was never set.
            quotesTextView.setText(new MotivationalQuotes(quotePreference).randomQuote());
        } else {
            // GONE rather than INVISIBLE, so the layout closes the gap the quote would leave.
            quotesTextView.setVisibility(View.GONE);
        }

        // The layout is the countdown screen's too; only the counter screen shows the Rank button,
        // and only the countdown screen the timer and the progress bar.
        findViewById(R.id.timerTv).setVisibility(View.GONE);
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        View rankButton = findViewById(R.id.rankButton);
        rankButton.setVisibility(View.VISIBLE);
        rankButton.setOnClickListener(new CounterActionClickListener(this, 1));
    }
}
