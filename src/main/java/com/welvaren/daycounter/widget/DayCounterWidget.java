/*
 * Draws the counter home-screen widgets. For each instance not typed "Countdown", it looks up the
 * chosen row of the counterList table, turns its start value into days elapsed and shows it in the
 * shared widget colours, with a tap opening the counters list. Per-instance settings live in
 * default SharedPreferences under "appWidgetIdTYPE" plus widget id and "appWidgetIdID" plus widget
 * id, keys separate from those the countdown widget reads. Any broadcast with extras refreshes
 * every instance of this provider.
 */
package com.welvaren.daycounter.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.welvaren.daycounter.R;
import com.welvaren.daycounter.activities.MultipleCountersActivity;

import app.data.DatabaseHelper;

import datetime.DateTimeValue;

import util.Checks;

import datetime.format.DatePatterns;

public class DayCounterWidget extends AppWidgetProvider {


    /**
     * Separate from DayCountdownWidget.database; shared by every update here, kept open, and
     * reopened only when null or closed.
     */
    public static SQLiteDatabase database;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String appType = preferences.getString("appWidgetIdTYPE" + appWidgetId, "");
                Log.d(">>>Counter: ", "type=" + appType);
                Log.d(">>>Counter: ", "widget id= " + appWidgetId);
                // Unlike the countdown widget, an instance with no stored type is drawn and its
                // type is then saved as "Counter", so only an explicit "Countdown" value under
                // this key keeps it blank.
                if (!appType.equals("Countdown")) {
                    preferences.edit().putString("appWidgetIdTYPE" + appWidgetId, "Counter").apply();
                    int dayColor = preferences.getInt("widgetBackgroundColor", Color.BLACK);
                    int textColor = preferences.getInt("widgetTextColor", Color.WHITE);
                    RemoteViews views;
                    views = new RemoteViews(context.getPackageName(), R.layout.day_counter_widget);
                    // With no saved id, row 0 is queried; when no row matches, the text stays
                    // "Deleted!".
                    int id = preferences.getInt("appWidgetIdID" + appWidgetId, 0);
                    Log.d(">>>Counter: ", "id from pref= " + id);
                    Log.d(">>>Counter: ", "time: " + System.currentTimeMillis());
                    String dayText = "Deleted!";
                    // the database is opened once and reused across updates
                    if (database == null || !database.isOpen()) {
                        DatabaseHelper dbHelper = new DatabaseHelper(context);
                        database = dbHelper.getReadableDatabase();
                    }
                    Cursor mCursor = database.rawQuery("SELECT start FROM counterList WHERE _id=" + id, null);
                    if (mCursor.moveToFirst()) {
                        String start = mCursor.getString(mCursor.getColumnIndexOrThrow("start"));
                        int daysSince = Checks.daysSince(
                                DateTimeValue.parse(start, DatePatterns.forPattern("dd/MM/yyyy-HH:mm:ss")));
                        Log.d(">>>Counter: ", "days: " + daysSince);
                        // Values of 1 or less read as singular: 0 gives "0 Day", 1 gives "1 Day",
                        // while 12 gives "12 Days".
                        if (daysSince <= 1) {
                            dayText = daysSince + " Day";
                        } else {
                            dayText = daysSince + " Days";
                        }
                    }
                    // Only the cursor is closed; the shared database stays open for the next
                    // update.
                    mCursor.close();
                    views.setTextViewText(R.id.appwidget_text, dayText);
                    views.setTextColor(R.id.appwidget_text, textColor);
                    views.setInt(R.id.appwidget_text, "setBackgroundColor", dayColor);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(context, MultipleCountersActivity.class);
                        // The widget id as request code gives each instance its own PendingIntent;
                        // FLAG_IMMUTABLE is only available from API 23, hence the branch.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId,
                                intent, PendingIntent.FLAG_IMMUTABLE);
                        views.setOnClickPendingIntent(R.id.widget_relative_layout, pendingIntent);
                    } else {
                        Intent intent = new Intent(context, MultipleCountersActivity.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId,
                                intent, 0);
                        views.setOnClickPendingIntent(R.id.widget_relative_layout, pendingIntent);
                    }
                    // A full update: a partial one is ignored until the widget has had a full one.
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        for (int appWidgetId : appWidgetIds) {
            // Removes only the row-id key; the "appWidgetIdTYPE" entry written in onUpdate stays.
            preferences.edit().remove("appWidgetIdID" + appWidgetId).apply();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes the standard update broadcast to onUpdate; an intent with extras
        // then triggers a further pass over all instances of this provider.
        super.onReceive(context, intent);
        if (intent.getExtras() != null) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName mComponentName = new ComponentName(context.getPackageName(),
                    DayCounterWidget.class.getName());
            onUpdate(context, mgr, mgr.getAppWidgetIds(mComponentName));
        }
    }
}
