/*
 * Applies the sort option chosen in a dialog's RadioGroup to a list screen. Kind 0 uses
 * MultipleCountdownActivity and its countdownQuery, and any other kind uses
 * MultipleCountersActivity and its counterQuery. The checked button is mapped to a sort key and a
 * matching cursor. The key is stored on the activity and saved under "sort" in its preferences.
 * The adapter then switches to the new cursor, and the dialog closes.
 */
package app.counter.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.welvaren.daycounter.R;
import com.welvaren.daycounter.activities.MultipleCountdownActivity;
import com.welvaren.daycounter.activities.MultipleCountersActivity;

import java.util.Objects;

public final class SortOrderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    // Selects which activity this listener serves
    public final int kind;
    public final Object target;
    /**
     * The sort dialog, closed once the new order has been applied.
     */
    public final Dialog dialog;

    public SortOrderCheckedListener(AppCompatActivity host, Dialog dialog, int kind) {
        this.kind = kind;
        this.target = host;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Cursor cursor;
        String sortOrder;
        String sortOrder2;
        switch (kind) {
            case 0:
                MultipleCountdownActivity activity = (MultipleCountdownActivity) target;
                Objects.requireNonNull(activity);
                // The id is read back from the group, not taken from checkedId.
                int checkedButtonId = group.getCheckedRadioButtonId();
                if (checkedButtonId == R.id.rbDateAsc) {
                    sortOrder = "DateAsc";
                    cursor = activity.countdownQuery.queryByDateAsc();
                } else if (checkedButtonId == R.id.rbNameDesc) {
                    sortOrder = "NameDesc";
                    cursor = activity.countdownQuery.queryByNameDesc();
                } else if (checkedButtonId == R.id.rbNameAsc) {
                    sortOrder = "NameAsc";
                    cursor = activity.countdownQuery.queryByNameAsc();
                } else if (checkedButtonId == R.id.rbTimestampAsc) {
                    sortOrder = "TimestampAsc";
                    cursor = activity.countdownQuery.queryByTimestampAsc();
                } else if (checkedButtonId == R.id.rbDateDesc) {
                    sortOrder = "DateDesc";
                    cursor = activity.countdownQuery.queryByDateDesc();
                } else {
                    sortOrder = "TimestampDesc";
                    cursor = activity.countdownQuery.queryByTimestampDesc();
                }
                // The key is set on the activity before it is saved; the preference write reads it
                // from there.
                activity.sortOrder = sortOrder;
                // apply() writes the preference in the background. The six key strings written
                // here are the values stored under "sort".
                activity.preferences.edit().putString("sort", activity.sortOrder).apply();
                // The adapter switches to the new cursor before the dialog is closed.
                activity.adapter.swapCursor(cursor);
                dialog.dismiss();
                return;
            default:
                MultipleCountersActivity activity2 = (MultipleCountersActivity) target;
                Objects.requireNonNull(activity2);
                int checkedButtonId2 = group.getCheckedRadioButtonId();
                // Same mapping as the countdown branch, run against counterQuery.
                if (checkedButtonId2 == R.id.rbDateAsc) {
                    sortOrder2 = "DateAsc";
                    cursor = activity2.counterQuery.queryByDateAsc();
                } else if (checkedButtonId2 == R.id.rbNameDesc) {
                    sortOrder2 = "NameDesc";
                    cursor = activity2.counterQuery.queryByNameDesc();
                } else if (checkedButtonId2 == R.id.rbNameAsc) {
                    sortOrder2 = "NameAsc";
                    cursor = activity2.counterQuery.queryByNameAsc();
                } else if (checkedButtonId2 == R.id.rbTimestampAsc) {
                    sortOrder2 = "TimestampAsc";
                    cursor = activity2.counterQuery.queryByTimestampAsc();
                } else if (checkedButtonId2 == R.id.rbDateDesc) {
                    sortOrder2 = "DateDesc";
                    cursor = activity2.counterQuery.queryByDateDesc();
                } else {
                    sortOrder2 = "TimestampDesc";
                    cursor = activity2.counterQuery.queryByTimestampDesc();
                }
                activity2.sortOrder = sortOrder2;
                activity2.preferences.edit().putString("sort", activity2.sortOrder).apply();
                activity2.adapter.swapCursor(cursor);
                dialog.dismiss();
                return;
        }
    }
}
