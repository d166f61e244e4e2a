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
                int i = MultipleCountdownActivity.ZERO;
                Objects.requireNonNull(activity);
                Intent intent = new Intent(activity, AddNewCounterActivity.class);
                intent.putExtra("isForEdit", true);
                RecyclerView.ViewHolder viewHolder = activity.recyclerView.findViewHolderForAdapterPosition(position);
                Objects.requireNonNull(viewHolder);
                intent.putExtra("name", ((TextView) viewHolder.itemView.findViewById(R.id.counter_item_name_text)).getText().toString());
                intent.putExtra("type", "Countdown");
                RecyclerView.ViewHolder viewHolder2 = activity.recyclerView.findViewHolderForAdapterPosition(position);
                Objects.requireNonNull(viewHolder2);
                intent.putExtra("date", ((TextView) viewHolder2.itemView.findViewById(R.id.counter_item_start_date)).getText().toString());
                RecyclerView.ViewHolder viewHolder3 = activity.recyclerView.findViewHolderForAdapterPosition(position);
                Objects.requireNonNull(viewHolder3);
                intent.putExtra("itemId", ((Long) viewHolder3.itemView.getTag()).longValue());
                activity.startActivity(intent);
                return;
            default:
                MultipleCountersActivity activity2 = (MultipleCountersActivity) target;
                dialog.dismiss();
                int i2 = MultipleCountersActivity.ZERO;
                Objects.requireNonNull(activity2);
                Intent intent2 = new Intent(activity2, AddNewCounterActivity.class);
                intent2.putExtra("isForEdit", true);
                RecyclerView.ViewHolder viewHolder4 = activity2.recyclerView.findViewHolderForAdapterPosition(position);
                Objects.requireNonNull(viewHolder4);
                intent2.putExtra("name", ((TextView) viewHolder4.itemView.findViewById(R.id.counter_item_name_text)).getText().toString());
                intent2.putExtra("type", "Counter");
                RecyclerView.ViewHolder viewHolder5 = activity2.recyclerView.findViewHolderForAdapterPosition(position);
                Objects.requireNonNull(viewHolder5);
                intent2.putExtra("date", ((TextView) viewHolder5.itemView.findViewById(R.id.counter_item_start_date)).getText().toString());
                RecyclerView.ViewHolder viewHolder6 = activity2.recyclerView.findViewHolderForAdapterPosition(position);
                Objects.requireNonNull(viewHolder6);
                intent2.putExtra("itemId", ((Long) viewHolder6.itemView.getTag()).longValue());
                activity2.startActivity(intent2);
                return;
        }
    }
}
