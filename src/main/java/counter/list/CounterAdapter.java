/*
 * Feeds a RecyclerView from a cursor with name, start and _id columns, one counter_item view per
 * row. Each bind parses start with the dd/MM/yyyy-HH:mm:ss pattern, shows the whole-day distance
 * chosen by kind, and tags the item view with the row id so the click and long-click listeners can
 * look the row up again. swapCursor closes the old cursor before taking the new one, so each
 * cursor passed in is owned by the adapter from then on.
 */
package counter.list;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaren.daycounter.R;

import datetime.DateTimeValue;

import util.Checks;

import datetime.format.DatePatterns;

/**
 * Binds countdown rows read from a database cursor, with the days until their start.
 * counters.MultipleCountersAdapter binds counter rows through it.
 */
public class CounterAdapter extends RecyclerView.Adapter {

    public Context context;
    public Cursor cursor;
    /**
     * CounterItemClickListener casts this to MultipleCountdownActivity to reach its database and
     * start activities, so it must be that activity.
     */
    public ItemClickListener clickListener;
    /**
     * CounterItemLongClickListener casts this to MultipleCountdownActivity to host its dialog.
     */
    public ItemLongClickListener longClickListener;
    /**
     * The item listeners' kind: 0 for countdowns (days until the start), 1 for counters (days
     * since the start).
     */
    public int kind = 0;

    public CounterAdapter(Context context, Cursor cursor, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
        this.context = context;
        this.cursor = cursor;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.counter_item, parent, false);
        return new CounterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CounterViewHolder counterHolder = (CounterViewHolder) holder;
        // If the cursor can't reach position, nothing is rebound and the holder keeps its previous
        // content and listeners.
        boolean moved = cursor.moveToPosition(position);
        if (moved) {
            // Replaced at the end of this bind by CounterItemClickListener; until then a recycled
            // holder's old listener no longer applies.
            counterHolder.itemView.setOnClickListener(new NoOpClickListener(this));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String start = cursor.getString(cursor.getColumnIndexOrThrow("start"));
            DateTimeValue startDateTime = DateTimeValue.parse(start, DatePatterns.forPattern("dd/MM/yyyy-HH:mm:ss"));
            // kind 0 counts down to start; any other value counts up from it.
            int days = kind == 0 ? Checks.daysUntil(startDateTime) : Checks.daysSince(startDateTime);
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            counterHolder.nameText.setText(name);
            StringBuilder builder = new StringBuilder().append(days).append(" ");
            int dayLabel;
            // Zero, one and negative counts take the singular label: 1 gives "1 " plus
            // R.string.day, 2 gives "2 " plus R.string.days.
            if (days <= 1) {
                dayLabel = R.string.day;
            } else {
                dayLabel = R.string.days;
            }
            counterHolder.daysText.setText(builder.append(context.getResources().getString(dayLabel)).toString());
            String startDateText = startDateTime.format(DatePatterns.dateFormat());
            String startTimeText = startDateTime.format(DatePatterns.timeFormat());
            counterHolder.startText.setText(String.format("%s %s", startDateText, startTimeText));
            // Stored as a boxed long, which the click listener unboxes with a (long) cast.
            counterHolder.itemView.setTag(id);
            counterHolder.itemView.setOnClickListener(new CounterItemClickListener(this, counterHolder, kind));
            counterHolder.itemView.setOnLongClickListener(new CounterItemLongClickListener(this, counterHolder, kind));
        }
    }

    @Override
    public int getItemCount() {
        return cursor.getCount();
    }

    /**
     * The current cursor is closed even when newCursor is the same object. With null, no refresh
     * is requested and cursor stays null until the next swap, while getItemCount reads it
     * directly.
     */
    public void swapCursor(Cursor newCursor) {
        if (cursor != null) {
            cursor.close();
        }
        cursor = newCursor;
        if (newCursor != null) {
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the three text views of counter_item so binding doesn't search the layout again.
     */
    public static class CounterViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView daysText;
        public TextView startText;

        public CounterViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.counter_item_name_text);
            daysText = view.findViewById(R.id.counter_item_days_text);
            startText = view.findViewById(R.id.counter_item_start_date);
        }
    }

    public interface ItemLongClickListener {
    }

    public interface ItemClickListener {
    }
}
