/*
 * Answers a long press on a list row with an untitled, cancelable dialog built from
 * custom_edit_dialog, whose edit and delete buttons act on that row. kind 0 casts owner and holder
 * to the countdown adapter types and the adapter's longClickListener to MultipleCountdownActivity;
 * any other kind uses the counters adapter and MultipleCountersActivity. Both button listeners
 * receive the activity, the dialog and the holder's adapter position, plus 0 or 1 to say which
 * list they act on.
 */
package counter.list;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.welvaren.daycounter.R;
import com.welvaren.daycounter.activities.MultipleCountdownActivity;
import com.welvaren.daycounter.activities.MultipleCountersActivity;

import app.counter.ui.DeleteCounterClickListener;
import app.counter.ui.EditCounterClickListener;

import counter.list.CounterAdapter.CounterViewHolder;
import counter.list.CounterAdapter.ItemLongClickListener;

import counters.MultipleCountersAdapter;
import counters.MultipleCountersAdapter.MultipleCountersLongClickListener;
import counters.MultipleCountersAdapter.MultipleCountersViewHolder;

import java.util.Objects;

public final class CounterItemLongClickListener implements View.OnLongClickListener {

    public final int kind;

    public final Object owner;

    public final Object holder;

    public CounterItemLongClickListener(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View p) {
        switch (kind) {
            case 0: {
                CounterViewHolder holder = (CounterViewHolder) this.holder;
                CounterAdapter owner = (CounterAdapter) this.owner;
                ItemLongClickListener clickListener = owner.longClickListener;
                MultipleCountdownActivity activity = (MultipleCountdownActivity) clickListener;
                Objects.requireNonNull(activity);
                Dialog dialog = new Dialog(activity);
                // Must come before setContentView, since window features have to be requested
                // before content is added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.custom_edit_dialog);
                Button editButton = dialog.findViewById(R.id.counter_edit_button);
                // Read at press time, so it reflects the row's current place; it can be
                // RecyclerView.NO_POSITION, which the button listeners receive unchanged.
                int position = holder.getAdapterPosition();
                // The final 0 matches this branch's kind and is passed to the delete listener as
                // well.
                EditCounterClickListener updateCounter = new EditCounterClickListener(activity, dialog, position, 0);
                editButton.setOnClickListener(updateCounter);
                Button deleteButton = dialog.findViewById(R.id.counter_delete_button);
                DeleteCounterClickListener deleteCounter = new DeleteCounterClickListener(activity, dialog, position, 0);
                deleteButton.setOnClickListener(deleteCounter);
                dialog.show();
                return true;
            }
            default: {
                MultipleCountersViewHolder holder = (MultipleCountersViewHolder) this.holder;
                MultipleCountersAdapter owner = (MultipleCountersAdapter) this.owner;
                MultipleCountersLongClickListener longClickListener = owner.longClickListener;
                MultipleCountersActivity activity = (MultipleCountersActivity) longClickListener;
                Objects.requireNonNull(activity);
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.custom_edit_dialog);
                Button editButton = dialog.findViewById(R.id.counter_edit_button);
                int position = holder.getAdapterPosition();
                // 1 is passed here whatever non-zero kind selected this branch.
                EditCounterClickListener updateCounter = new EditCounterClickListener(activity, dialog, position, 1);
                editButton.setOnClickListener(updateCounter);
                Button deleteButton = dialog.findViewById(R.id.counter_delete_button);
                DeleteCounterClickListener deleteCounter = new DeleteCounterClickListener(activity, dialog, position, 1);
                deleteButton.setOnClickListener(deleteCounter);
                dialog.show();
                return true;
            }
        }
    }
}
