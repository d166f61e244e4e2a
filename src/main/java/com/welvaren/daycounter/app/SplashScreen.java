/*
 * Shows no screen of its own: it starts the counters list and finishes, so Back from that list
 * does not return here.
 */
package com.welvaren.daycounter.app;

import android.content.Intent;
import android.os.Bundle;

import com.welvaren.daycounter.activities.MultipleCountersActivity;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen  extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent myIntent = new Intent(this, MultipleCountersActivity.class);
        startActivity(myIntent);
        finish();
    }
}
