/*
 * Adapts CounterAdapter for the counter list. The parent is built with null listeners; this
 * subclass keeps the counter list's listeners in its own fields and sets kind to 1.
 * onCreateViewHolder inflates counter_item into a MultipleCountersViewHolder. The two nested
 * interfaces declare no methods and only type the hosting activity's references.
 */
package counters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaren.daycounter.R;

import counter.list.CounterAdapter;

/**
 * The counters' twin of CounterAdapter: the same binding with days since the start, and kind 1 for
 * the item listeners, which read the hosting activity from the fields below.
 */
public class MultipleCountersAdapter extends CounterAdapter {

    public MultipleCountersActivityRef clickListener;
    public MultipleCountersLongClickListener longClickListener;

    public MultipleCountersAdapter(Context context, Cursor cursor, MultipleCountersActivityRef clickListener,
                                   MultipleCountersLongClickListener longClickListener) {
        // The parent gets null listeners; the counters' listeners live in the fields below
        // instead.
        super(context, cursor, null, null);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        // Assigned after super returns, so this value replaces whatever the parent constructor
        // left in kind.
        kind = 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.counter_item, parent, false);
        return new MultipleCountersViewHolder(view);
    }

    public static class MultipleCountersViewHolder extends CounterViewHolder {
        public MultipleCountersViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Declares no methods; it only types the reference the adapter keeps.
     */
    public interface MultipleCountersActivityRef {
    }

    public interface MultipleCountersLongClickListener {
    }
}
