/*
 * Screen for creating or editing a day counter or countdown: the user enters a name, picks a date
 * and then a time, and the chosen moment is checked against now before it is shown. Intent extras
 * set edit mode, the row id and whether the item is a Counter or a Countdown, and these choose the
 * title and the time rule. The date callback stores a dd/MM/yyyy string and at once opens the time
 * picker, whose callback joins both and fills pickedTime and hasValidTime. Clicks on the time and
 * save buttons go to listener classes that receive this activity, and refreshWidgets broadcasts
 * update requests to both widget providers.
 */
package com.welvaren.daycounter.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.counter.ui.CounterActionClickListener;
import app.counter.ui.SaveCounterClickListener;
import app.data.DatabaseHelper;

import com.welvaren.daycounter.R;
import com.welvaren.daycounter.widget.DayCountdownWidget;
import com.welvaren.daycounter.widget.DayCounterWidget;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;

import datetime.DateTimeValue;

import datetime.format.DatePatterns;

import java.text.DateFormat;
import java.util.Calendar;

public class AddNewCounterActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    /**
     * HH:mm:ss string, set only when a picked time passes the check in onTimeSet.
     */
    public String pickedTime;
    /**
     * dd/MM/yyyy string from onDateSet; onTimeSet parses it, so a date must be picked before the
     * time.
     */
    public String pickedDate;
    public EditText nameEditText;
    public TextView dateTextView;
    public Button timeButton;
    public Button saveButton;
    public boolean editMode;
    public long counterId;
    public SQLiteDatabase database;
    /**
     * True only after the latest time pick passed the check for counterType; a failed pick sets it
     * back to false.
     */
    public boolean hasValidTime = false;
    /**
     * "Counter" requires a past moment; any other value is checked as a countdown, which requires
     * a future moment.
     */
    public String counterType = "Counter";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_counter);

        nameEditText = findViewById(R.id.add_new_counter_name_edittext);
        dateTextView = findViewById(R.id.add_new_date_edittext);
        timeButton = findViewById(R.id.new_counter_button);
        saveButton = findViewById(R.id.new_counter_save_button);

        // Without extras the screen stays in add mode for a Counter, with counterId 0 and the
        // layout's own field text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            editMode = bundle.getBoolean("isForEdit", false);
            counterId = bundle.getLong("itemId", 0);
            String eventName = bundle.getString("name", "");
            String eventDate = bundle.getString("date", "Start Date ➤");
            nameEditText.setText(eventName);
            dateTextView.setText(eventDate);
            counterType = bundle.getString("type", "Counter");
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The add title is set first and then replaced in edit mode; an edit whose type is
            // neither Counter nor Countdown keeps "Add New Countdown".
            if (counterType.equals("Counter")) {
                actionBar.setTitle("Add New Counter");
            } else {
                actionBar.setTitle("Add New Countdown");
            }
            if (editMode && counterType.equals("Counter")) {
                actionBar.setTitle("Edit Counter");
            } else if (editMode && counterType.equals("Countdown")) {
                actionBar.setTitle("Edit Countdown");
            }
        }

        DatabaseHelper dbHelper = new DatabaseHelper(this);
        // The writable handle stays open in this field until onDestroy closes it.
        database = dbHelper.getWritableDatabase();

        timeButton.setOnClickListener(new CounterActionClickListener(this, 0));
        saveButton.setOnClickListener(new SaveCounterClickListener(this, 0));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        database.close();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based, so January arrives as 0 and becomes 1 here.
        month = month + 1;
        String monthOfYear;
        String dayOfMonth;
        // Single digits are zero-padded to match the dd/MM/yyyy pattern parsed in onTimeSet; e.g.
        // day 5 with month index 2 gives "05/03/" followed by the year.
        if (String.valueOf(day).length() == 1) dayOfMonth = "0" + day;
        else dayOfMonth = String.valueOf(day);

        if (String.valueOf(month).length() == 1) monthOfYear = "0" + (month);
        else monthOfYear = String.valueOf(month);
        pickedDate = dayOfMonth + "/" + monthOfYear + "/" + year;

        // The time picker opens in 24-hour mode, preset to the current hour and minute, so every
        // date pick leads straight into a time pick.
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, this, hourOfDay, minute, true);
        timePickerDialog.show();
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
        String textHours;
        // Hours and minutes are padded the same way, e.g. 9 and 7 give "09:07", to match the HH:mm
        // part of the pattern.
        if (String.valueOf(hours).length() == 1) textHours = "0" + hours;
        else textHours = String.valueOf(hours);
        String textMinutes;
        if (String.valueOf(minutes).length() == 1) textMinutes = "0" + minutes;
        else textMinutes = String.valueOf(minutes);

        String selectedTime = textHours + ":" + textMinutes;
        // The joined text has the form dd/MM/yyyy-HH:mm, so pickedDate must already have been set
        // by onDateSet.
        DateTimeValue d = DateTimeValue.parse(pickedDate + "-" + selectedTime, DatePatterns.forPattern("dd/MM/yyyy-HH:mm"));

        // A counter counts up from its start, so the picked moment must lie before now.
        if (counterType.equals("Counter")) {
            if (d.isBeforeNow()) {
                hasValidTime = true;
                dateTextView.setText(d.format(DatePatterns.forStyle(DateFormat.SHORT, DateFormat.SHORT)));
                // Seconds are fixed at ":00" so pickedTime has the HH:mm:ss form.
                pickedTime = selectedTime + ":00";
            } else {
                // A failed pick clears hasValidTime but leaves dateTextView and pickedTime as an
                // earlier valid pick left them.
                hasValidTime = false;
                Toast.makeText(this, getResources().getString(R.string.futureTime_toast), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Countdowns need a moment later than one second before now; picked times have zero
            // seconds, so choosing the current minute passes only within that minute's first
            // second.
            if ( d.millis > System.currentTimeMillis() - 1000 ) {
                hasValidTime = true;
                dateTextView.setText(d.format(DatePatterns.forStyle(DateFormat.SHORT, DateFormat.SHORT)));
                pickedTime = selectedTime + ":00";
            } else {
                hasValidTime = false;
                Toast.makeText(this, "You can not set a past time!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow is handled like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends one ACTION_APPWIDGET_UPDATE broadcast per provider class, each carrying the ids of
     * every placed instance of that provider; with none placed, the array is empty.
     */
    public final void refreshWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AddNewCounterActivity.this);
        Intent intentDayCounter = new Intent(AddNewCounterActivity.this, DayCounterWidget.class);
        intentDayCounter.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] counterIds = appWidgetManager.getAppWidgetIds(new ComponentName(AddNewCounterActivity.this, DayCounterWidget.class));
        intentDayCounter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, counterIds);
        sendBroadcast(intentDayCounter);

        AppWidgetManager appWidgetManager2 = AppWidgetManager.getInstance(AddNewCounterActivity.this);
        Intent intentDayCountdown = new Intent(AddNewCounterActivity.this, DayCountdownWidget.class);
        intentDayCountdown.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] countdownIds = appWidgetManager2.getAppWidgetIds(new ComponentName(AddNewCounterActivity.this, DayCountdownWidget.class));
        intentDayCountdown.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, countdownIds);
        sendBroadcast(intentDayCountdown);
    }

}
