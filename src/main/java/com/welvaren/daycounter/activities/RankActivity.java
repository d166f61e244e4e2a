/*
 * Maps the day count from the "daysInt" extra to a rank name. It walks the rank_days thresholds
 * upward while the next one is reached, then shows the matching rank_names entry and the count.
 */
package com.welvaren.daycounter.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.welvaren.daycounter.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the highest rank whose day threshold (R.array.rank_days) the "daysInt" extra has reached.
 */
public class RankActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);

        int days = getIntent().getIntExtra("daysInt", 0);
        String[] names = getResources().getStringArray(R.array.rank_names);
        int[] thresholds = getResources().getIntArray(R.array.rank_days);
        // Index 0 is the floor and is never compared. The walk assumes ascending thresholds and a
        // names array at least as long. For example, with thresholds 0, 7 and 30 and 10 days, rank
        // stops at 1.
        int rank = 0;
        while (rank + 1 < thresholds.length && days >= thresholds[rank + 1]) rank++;

        ((TextView) findViewById(R.id.rankTv)).setText(names[rank]);
        ((TextView) findViewById(R.id.rankDaysTv)).setText(days + " " + getString(days > 1 ? R.string.days : R.string.day));
    }
}
