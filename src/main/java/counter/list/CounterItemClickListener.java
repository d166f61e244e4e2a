/*
 * Opens the detail screen for a tapped row. The kind given at construction picks the branch: 0
 * treats owner and holder as CounterAdapter and CounterViewHolder and opens
 * DisplayCountdownActivity using the countdownList table; any other value treats them as
 * MultipleCountersAdapter types and opens DisplayCounterActivity using counterList. Each branch
 * reads the row id from the item view's tag, fetches start from the activity's database, and
 * passes name and start as extras.
 */
package counter.list;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaren.daycounter.R;
import com.welvaren.daycounter.activities.DisplayCountdownActivity;
import com.welvaren.daycounter.activities.DisplayCounterActivity;
import com.welvaren.daycounter.activities.MultipleCountdownActivity;
import com.welvaren.daycounter.activities.MultipleCountersActivity;

import counter.list.CounterAdapter.CounterViewHolder;
import counter.list.CounterAdapter.ItemClickListener;

import counters.MultipleCountersAdapter;
import counters.MultipleCountersAdapter.MultipleCountersActivityRef;
import counters.MultipleCountersAdapter.MultipleCountersViewHolder;

import java.util.Objects;

public final class CounterItemClickListener implements View.OnClickListener {

    /**
     * Must match the adapter type passed as owner, or the casts in onClick throw
     * ClassCastException.
     */
    public final int kind;

    public final Object owner;

    public final Object holder;

    public CounterItemClickListener(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View p) {
        switch (kind) {
            case 0: {
                CounterViewHolder holder = (CounterViewHolder) this.holder;
                CounterAdapter owner = (CounterAdapter) this.owner;
                ItemClickListener itemClickListener = owner.clickListener;
                // The adapter's click listener is expected to be the hosting activity, whose
                // database is used directly.
                MultipleCountdownActivity activity = (MultipleCountdownActivity) itemClickListener;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity, DisplayCountdownActivity.class);
                // The row id comes from the tag of the holder's own item view.
                View counterView = holder.itemView;
                TextView nameTextView = counterView.findViewById(R.id.counter_item_name_text);
                // Unboxes the tag set during binding; a view without a tag makes this cast throw
                // NullPointerException.
                long id = (long)counterView.getTag();
                // The id is a long, so concatenation puts a plain number into the SQL.
                String query = "SELECT start FROM countdownList WHERE _id=" + id;
                Cursor cursor = activity.database.rawQuery(query, null);
                // The result of moveToFirst is not checked; if no row has this id, getString
                // throws on the empty cursor.
                cursor.moveToFirst();
                String start = cursor.getString(cursor.getColumnIndexOrThrow("start"));
                cursor.close();
                // The name shown in the row is trimmed and sent as is, not re-read from the
                // database.
                intent.putExtra("counterName", nameTextView.getText().toString().trim());
                intent.putExtra("counterStart", start);
                // Only countdowns send their id as countdownId; the counter branch sends name and
                // start alone.
                intent.putExtra("countdownId", id);
                activity.startActivity(intent);
                return;
            }
            default: {
                MultipleCountersViewHolder holder = (MultipleCountersViewHolder) this.holder;
                MultipleCountersAdapter owner = (MultipleCountersAdapter) this.owner;
                MultipleCountersActivityRef ref = owner.clickListener;
                // As in the countdown branch, the adapter's listener must be the hosting activity.
                MultipleCountersActivity activity = (MultipleCountersActivity) ref;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity, DisplayCounterActivity.class);
                View counterView = holder.itemView;
                TextView nameTextView = counterView.findViewById(R.id.counter_item_name_text);
                long id = (long)counterView.getTag();
                String query = "SELECT start FROM counterList WHERE _id=" + id;
                Cursor cursor = activity.database.rawQuery(query, null);
                cursor.moveToFirst();
                String start = cursor.getString(cursor.getColumnIndexOrThrow("start"));
                cursor.close();
                intent.putExtra("counterName", nameTextView.getText().toString().trim());
                intent.putExtra("counterStart", start);
                activity.startActivity(intent);
                return;
            }
        }

    }
}
