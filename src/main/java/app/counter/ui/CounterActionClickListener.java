/*
 * Handles one click action for one of three activities, chosen by kind. Kind 0 opens a date picker
 * on AddNewCounterActivity. Kind 1 opens the rank screen with the displayed day count. Any other
 * kind starts AddNewCounterActivity to create a new "Counter". The host must be the activity class
 * that its kind expects, or the cast in onClick throws ClassCastException.
 */
package app.counter.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welvaren.daycounter.activities.AddNewCounterActivity;
import com.welvaren.daycounter.activities.DisplayCounterActivity;
import com.welvaren.daycounter.activities.MultipleCountersActivity;
import com.welvaren.daycounter.activities.RankActivity;

import java.util.Calendar;
import java.util.Objects;

public final class CounterActionClickListener implements View.OnClickListener {
    // Selects which activity and action this listener serves
    public final int kind;
    /**
     * The host activity, stored untyped and cast in onClick to the class that matches kind.
     */
    public final Object target;

    public CounterActionClickListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.target = host;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                AddNewCounterActivity activity = (AddNewCounterActivity) target;
                Objects.requireNonNull(activity);
                // The picker opens on today's date. Calendar.MONTH is zero-based, which is the
                // form DatePickerDialog takes.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The activity is passed twice: once as the context and once as the listener that
                // receives the picked date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, activity, year, month, day);
                // A "Counter" may only start on a past date or today, so the latest selectable
                // date is now. Any other type is limited to today or later.
                if (activity.counterType.equals("Counter")) {
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } else {
                    //Minimum date value must be the current day.
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                }
                datePickerDialog.show();
                return;
            case 1:
                DisplayCounterActivity displayCounterActivity = (DisplayCounterActivity) target;
                Objects.requireNonNull(displayCounterActivity);
                Intent intent = new Intent(displayCounterActivity, RankActivity.class);
                // The current day count is sent under the key "daysInt" for the rank screen to
                // read.
                intent.putExtra("daysInt", displayCounterActivity.dayCount);
                displayCounterActivity.startActivity(intent);
                return;
            default:
                MultipleCountersActivity multipleCountersActivity = (MultipleCountersActivity) target;
                Objects.requireNonNull(multipleCountersActivity);
                Intent intent2 = new Intent(multipleCountersActivity, AddNewCounterActivity.class);
                // Adding from the counters list always creates the "Counter" type.
                intent2.putExtra("type", "Counter");
                multipleCountersActivity.startActivity(intent2);
                return;
        }
    }
}
