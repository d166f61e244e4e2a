package com.welvaren.daycounter.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvaren.daycounter.R;

import app.data.DatabaseHelper;

import listeners.CountdownItemClickListener;

import java.util.ArrayList;

/**
 * The configuration screen for the {@link DayCountdownWidget DayCountdownWidget} AppWidget.
 */
public class DayCountdownWidgetConfigureActivity extends Activity {

    public ListView listView;
    public int widgetId;
    public TextView titleView;
    public SQLiteDatabase database;
    /**
     * names and ids stay index-aligned, so a tapped list position maps to its countdownList row
     * id.
     */
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> ids = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public DayCountdownWidgetConfigureActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_widget_config);
        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user backs out.
        setResult(RESULT_CANCELED);
        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // If this activity was started with an intent without an app widget ID, finish.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        listView = findViewById(R.id.widget_listView);
        titleView = findViewById(R.id.titleView);
        // The suffix tells the user which widget type is being configured, since both screens
        // share one layout.
        titleView.setText(titleView.getText().toString() + "\nCountdown");
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        database = dbHelper.getReadableDatabase();

        // Sort results by timestamp, newest first
        String sortOrder =
                "timestamp" + " DESC";
        String[] projection1 = {
                "name",
                BaseColumns._ID
        };
        // Rows come newest timestamp first, and that is the order shown in the list.
        Cursor cursor = database.query(
                "countdownList",   // The table to query
                projection1,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );
        String name = null;
        String id = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            id = cursor.getString(cursor.getColumnIndexOrThrow(BaseColumns._ID));
            // Rows with a null or empty name are left out of both lists together, which keeps the
            // two indexes aligned.
            if (!(name == null || name.equals(""))) {
                names.add(name);
                ids.add(id);
            }
            cursor.moveToNext();
        }
        cursor.close();
        // Assign adapter to ListView
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, names);
        listView.setAdapter(adapter);
        // The listener receives this activity and reads widgetId and ids from it.
        listView.setOnItemClickListener(new CountdownItemClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate; none is open when it finished for lack of a widget id.
        if (database != null) {
            database.close();
        }
    }
}
