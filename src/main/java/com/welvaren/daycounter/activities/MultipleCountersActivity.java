/*
 * Runs the counter list, the app's entry screen. onCreate opens the database, builds a
 * CounterQuery on counterList and gives the cursor for the stored sort key to a
 * MultipleCountersAdapter, with this activity as both listener references. sortOrder is read once
 * and reused by onRestart to re-query. One CountersMenuListener instance handles bottom-bar
 * selection and another receives the settings result. The sort dialog's listener gets kind 1 and
 * the add button's listener kind 2.
 */
package com.welvaren.daycounter.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.counter.ui.CounterActionClickListener;
import app.counter.ui.CountersMenuListener;
import app.counter.ui.SortOrderCheckedListener;
import app.data.CounterQuery;
import app.data.DatabaseHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvaren.daycounter.R;

import counters.MultipleCountersAdapter;

/**
 * The counter list, the screen the app opens on: counterList rows in the stored "sort" order.
 */
public class MultipleCountersActivity extends AppCompatActivity implements MultipleCountersAdapter.MultipleCountersActivityRef,
        MultipleCountersAdapter.MultipleCountersLongClickListener {

    public RecyclerView recyclerView;
    /**
     * Opened writable in onCreate and held for the activity's whole life; this class never closes
     * it.
     */
    public SQLiteDatabase database;
    public MultipleCountersAdapter adapter;
    public CounterQuery counterQuery;
    /**
     * Read once from the "sort" preference in onCreate, so onRestart re-queries in that same
     * order.
     */
    public String sortOrder;
    public SharedPreferences preferences;
    public ActivityResultLauncher<Intent> settingsLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_counters);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This is the same "sort" key the countdown list reads, so both lists share one order.
        sortOrder = preferences.getString("sort", "TimestampDesc");
        database = new DatabaseHelper(this).getWritableDatabase();
        counterQuery = new CounterQuery(database, "counterList");

        // The adapter receives this activity for both listener roles.
        adapter = new MultipleCountersAdapter(this, counterQuery.queryBy(sortOrder), this, this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.addButton).setOnClickListener(new CounterActionClickListener(this, 2));
        BottomNavigationView navigation = findViewById(R.id.bottomNavigation);
        // The item is selected before the listener is attached, so this initial selection does not
        // reach CountersMenuListener.
        navigation.setSelectedItemId(R.id.changeToCounter);
        navigation.setOnItemSelectedListener(new CountersMenuListener(this));
        // Registered in onCreate, before the activity starts, because registering later throws.
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new CountersMenuListener(this));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from adding, editing or a counter's screen: show the rows as they are now.
        adapter.swapCursor(counterQuery.queryBy(sortOrder));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_sort) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.sort_dialog);
            RadioGroup radioGroup = dialog.findViewById(R.id.sortRadioGroup);
            // This passes kind 1, where the countdown list passes 0.
            radioGroup.setOnCheckedChangeListener(new SortOrderCheckedListener(this, dialog, 1));
            dialog.show();
            return true;
        }
        if (id == R.id.menu_settings) {
            settingsLauncher.launch(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
