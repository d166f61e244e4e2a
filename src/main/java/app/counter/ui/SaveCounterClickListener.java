/*
 * Handles the save button for two screens, chosen by kind. For kind 0 on AddNewCounterActivity, it
 * inserts a new row, or in edit mode updates the row with counterId, in "counterList" or
 * "countdownList" according to counterType, then refreshes widgets and closes the screen. Any
 * other kind, on PremiumActivity, starts the purchase flow: it queries product details if billing
 * is ready, or first opens a new billing connection, and then sets premium to true.
 */
package app.counter.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClientImpl;
import com.welvaren.daycounter.activities.AddNewCounterActivity;
import com.welvaren.daycounter.activities.PremiumActivity;

public final class SaveCounterClickListener implements View.OnClickListener {
    // Selects which activity and action this listener serves
    public final int kind;
    public final Object target;

    public SaveCounterClickListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.target = host;
    }

    @Override
    public final void onClick(View v) {
        String name;
        String date;
        switch (kind) {
            case 0:
                AddNewCounterActivity activity = (AddNewCounterActivity) target;
                name = "Unnamed";
                if (activity.editMode) {
                    ContentValues values = new ContentValues();
                    // In edit mode, a picked date without a valid time is refused. With no date
                    // picked at all, the stored date is kept instead.
                    if (!activity.hasValidTime && activity.pickedDate != null) {
                        Toast.makeText(activity, "Date is not valid!", Toast.LENGTH_SHORT).show();
                    } else {
                        Cursor cursor;
                        // Without a valid new time, the current name and start are read from the
                        // table that matches counterType. With a valid time, cursor stays null, so
                        // the picked date and time are used.
                        if (!activity.hasValidTime && activity.counterType.equals("Counter")) {
                            cursor = activity.database.rawQuery("SELECT name, start FROM counterList WHERE _id=" + activity.counterId, null);
                        } else if (activity.hasValidTime || !activity.counterType.equals("Countdown")) {
                            cursor = null;
                        } else {
                            cursor = activity.database.rawQuery("SELECT name, start FROM countdownList WHERE _id=" + activity.counterId, null);
                        }
                        if (cursor == null) {
                            // Use the picked date and time
                            date = activity.pickedDate + "-" + activity.pickedTime;
                        } else {
                            // Keep the stored name and start date
                            cursor.moveToFirst();
                            date = cursor.getString(cursor.getColumnIndexOrThrow("start"));
                            name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                            cursor.close();
                        }
                        // A non-empty name field always overrides the name. In edit mode with a
                        // new date and an empty field, the name becomes "Unnamed", not the stored
                        // name.
                        if (!activity.nameEditText.getText().toString().isEmpty()) {
                            name = activity.nameEditText.getText().toString().trim();
                        }
                        if (activity.counterType.equals("Counter")) {
                            values.put("name", name);
                            values.put("start", date);
                            System.out.println(date);
                            // The update uses counterId; no other row is touched.
                            activity.database.update("counterList", values, "_id =" + activity.counterId, null);
                            Toast.makeText(activity, "Counter updated!", Toast.LENGTH_SHORT).show();
                            // refreshWidgets runs before onBackPressed, so widgets are refreshed
                            // before the screen closes.
                            activity.refreshWidgets();
                            activity.onBackPressed();
                            return;
                        }
                        if (activity.counterType.equals("Countdown")) {
                            values.put("name", name);
                            values.put("start", date);
                            activity.database.update("countdownList", values, "_id =" + activity.counterId, null);
                            Toast.makeText(activity, "Countdown updated!", Toast.LENGTH_SHORT).show();
                            activity.refreshWidgets();
                            activity.onBackPressed();
                            return;
                        }
                        // Reached only when counterType is neither "Counter" nor "Countdown";
                        // nothing is written.
                        return;
                    }
                } else if (!activity.hasValidTime) {
                    Toast.makeText(activity, "Date is not valid!", Toast.LENGTH_SHORT).show();
                } else {
                    ContentValues values2 = new ContentValues();
                    // The start is stored as the picked date and the picked time joined by "-".
                    // This is the same format the edit path writes.
                    String date2 = (activity.pickedDate + "-" + activity.pickedTime);

                    String name2 = "Unnamed";
                    if (!activity.nameEditText.getText().toString().isEmpty()) {
                        name2 = activity.nameEditText.getText().toString().trim();
                    }
                    // A counterType other than the two known ones inserts nothing, yet still
                    // refreshes widgets and closes the screen.
                    if (activity.counterType.equals("Counter")) {
                        values2.put("name", name2);
                        values2.put("start", date2);
                        activity.database.insert("counterList", null, values2);
                        Toast.makeText(activity, "Counter saved!", Toast.LENGTH_SHORT).show();
                    } else if (activity.counterType.equals("Countdown")) {
                        values2.put("name", name2);
                        values2.put("start", date2);
                        activity.database.insert("countdownList", null, values2);
                        Toast.makeText(activity, "Countdown saved!", Toast.LENGTH_SHORT).show();
                    }
                    System.out.println("" + date2);
                    activity.refreshWidgets();
                    activity.onBackPressed();
                }
                return;
            default:
                PremiumActivity premiumActivity = (PremiumActivity) target;
                // With a ready client, product details are queried at once. Otherwise a new client
                // replaces billingClient, and PremiumBillingListener takes over once the
                // connection finishes.
                if (premiumActivity.billingClient.isReady()) {
                    premiumActivity.querySkuDetails();
                } else {
                    BillingClientImpl billingClient = new BillingClientImpl(true, premiumActivity, premiumActivity);
                    premiumActivity.billingClient = billingClient;
                    billingClient.startConnection(new PremiumBillingListener(premiumActivity));
                }
                // premium is set to true on every click, whether or not the connection or the
                // query succeeds.
                premiumActivity.premium = true;
                return;
        }
    }
}
