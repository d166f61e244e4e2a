/*
 * Opens AddNewCounterActivity in edit mode for the list item at a given position, after closing
 * the options dialog. Kind 0 edits a countdown, and any other kind edits a counter. The name and
 * start date are read from the row's visible TextViews, and the row id from the view's tag. All
 * three are sent as intent extras together with "isForEdit" and the type, so the edit screen can
 * fill in and update the right row.
 */
package app.counter.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welvaren.daycounter.R;
import com.welvaren.daycounter.activities.AddNewCounterActivity;
import com.welvaren.daycounter.activities.MultipleCountdownActivity;
import com.welvaren.daycounter.activities.MultipleCountersActivity;

import java.util.Objects;

public final class EditCounterClickListener implements View.OnClickListener {
    // Selects which activity this listener serves
    public final int kind;
    public final Object target;
    public final Dialog dialog;
    /**
     * Adapter position of the row being edited.
     */
    public final int position;

    public EditCounterClickListener(AppCompatActivity host, Dialog dialog, int position, int kind) {
        this.kind = kind;
        this.target = host;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                MultipleCountdownActivity activity = (MultipleCountdownActivity) target;
                dialog.dismiss();
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity, AddNewCounterActivity.class);
                intent.putExtra("isForEdit", true);
                // Unlike the delete listener, a row that is not laid out is not skipped:
                // requireNonNull throws NullPointerException when the view holder is null.
                RecyclerView.ViewHolder viewHolder = activity.recyclerView.findViewHolderForAdapterPosition(position);
                Objects.requireNonNull(viewHolder);
                intent.putExtra("name", ((TextView) viewHolder.itemView.findViewById(R.id.counter_item_name_text)).getText().toString());
                intent.putExtra("type", "Countdown");
                // The date is sent as the text currently shown in the row, not as the stored
                // value.
                intent.putExtra("date", ((TextView) viewHolder.itemView.findViewById(R.id.counter_item_start_date)).getText().toString());
                // The tag must be a Long row id; AddNewCounterActivity receives it as "itemId".
                intent.putExtra("itemId", ((Long) viewHolder.itemView.getTag()).longValue());
                activity.startActivity(intent);
                return;
            default:
                MultipleCountersActivity activity2 = (MultipleCountersActivity) target;
                dialog.dismiss();
                Objects.requireNonNull(activity2);
                Intent intent2 = new Intent(activity2, AddNewCounterActivity.class);
                intent2.putExtra("isForEdit", true);
                RecyclerView.ViewHolder viewHolder2 = activity2.recyclerView.findViewHolderForAdapterPosition(position);
                Objects.requireNonNull(viewHolder2);
                intent2.putExtra("name", ((TextView) viewHolder2.itemView.findViewById(R.id.counter_item_name_text)).getText().toString());
                // The type must match what AddNewCounterActivity compares against, "Counter" or
                // "Countdown".
                intent2.putExtra("type", "Counter");
                intent2.putExtra("date", ((TextView) viewHolder2.itemView.findViewById(R.id.counter_item_start_date)).getText().toString());
                intent2.putExtra("itemId", ((Long) viewHolder2.itemView.getTag()).longValue());
                activity2.startActivity(intent2);
                return;
        }
    }
}
