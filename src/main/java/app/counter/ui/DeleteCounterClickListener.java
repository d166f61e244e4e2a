/*
 * Deletes the list item at a given adapter position after the user confirms in a dialog. Kind 0
 * works on the countdown list and its "countdownList" table, and any other kind works on the
 * counter list and its "counterList" table. The row id is read from the tag of the item's view,
 * and the row is deleted from the host activity's database. The list is then reloaded, and both
 * home-screen widget providers are told to update.
 */
package app.counter.ui;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welvaren.daycounter.activities.MultipleCountdownActivity;
import com.welvaren.daycounter.activities.MultipleCountersActivity;
import com.welvaren.daycounter.widget.DayCountdownWidget;
import com.welvaren.daycounter.widget.DayCounterWidget;

import java.util.Objects;

public final class DeleteCounterClickListener implements View.OnClickListener {
    // Selects which activity this listener serves
    public final int kind;
    public final Object target;
    public final Dialog dialog;
    /**
     * Adapter position of the item to delete, fixed when the dialog is built.
     */
    public final int position;

    public DeleteCounterClickListener(AppCompatActivity host, Dialog dialog, int position, int kind) {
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
                // The dialog is closed first, so it is gone even when nothing is deleted.
                dialog.dismiss();
                Objects.requireNonNull(activity);
                // findViewHolderForAdapterPosition returns null when the row is not currently laid
                // out. The click then ends without deleting anything.
                if (activity.recyclerView.findViewHolderForAdapterPosition(position) != null) {
                    RecyclerView.ViewHolder viewHolder = activity.recyclerView.findViewHolderForAdapterPosition(position);
                    Objects.requireNonNull(viewHolder);
                    // The item view's tag must hold a Long row id. Any other type throws
                    // ClassCastException, and a null tag throws NullPointerException on unboxing.
                    long id = (Long) viewHolder.itemView.getTag();
                    activity.database.delete("countdownList", "_id" + "=" + id, null);
                    // The adapter gets a fresh cursor from queryByTimestampDesc, whatever sort
                    // order the user chose before.
                    activity.adapter.swapCursor(activity.countdownQuery.queryByTimestampDesc());
                    // ACTION_APPWIDGET_UPDATE is sent with every placed widget id of
                    // DayCounterWidget, and then of DayCountdownWidget, so all instances of both
                    // widget types redraw after the delete.
                    Intent intent = new Intent(activity, DayCounterWidget.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    int[] widgetIds = AppWidgetManager.getInstance(activity).getAppWidgetIds(new ComponentName(activity, DayCounterWidget.class));
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                    activity.sendBroadcast(intent);
                    Intent intent2 = new Intent(activity, DayCountdownWidget.class);
                    intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    int[] widgetIds2 = AppWidgetManager.getInstance(activity).getAppWidgetIds(new ComponentName(activity, DayCountdownWidget.class));
                    intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds2);
                    activity.sendBroadcast(intent2);
                    return;
                }
                return;
            default:
                MultipleCountersActivity activity2 = (MultipleCountersActivity) target;
                dialog.dismiss();
                Objects.requireNonNull(activity2);
                if (activity2.recyclerView.findViewHolderForAdapterPosition(position) != null) {
                    RecyclerView.ViewHolder viewHolder2 = activity2.recyclerView.findViewHolderForAdapterPosition(position);
                    Objects.requireNonNull(viewHolder2);
                    long id2 = (Long) viewHolder2.itemView.getTag();
                    // Same steps as the countdown branch, but against "counterList" and
                    // counterQuery.
                    activity2.database.delete("counterList", "_id" + "=" + id2, null);
                    activity2.adapter.swapCursor(activity2.counterQuery.queryByTimestampDesc());
                    Intent intent3 = new Intent(activity2, DayCounterWidget.class);
                    intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    int[] widgetIds3 = AppWidgetManager.getInstance(activity2).getAppWidgetIds(new ComponentName(activity2, DayCounterWidget.class));
                    intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds3);
                    activity2.sendBroadcast(intent3);
                    Intent intent4 = new Intent(activity2, DayCountdownWidget.class);
                    intent4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    int[] widgetIds4 = AppWidgetManager.getInstance(activity2).getAppWidgetIds(new ComponentName(activity2, DayCountdownWidget.class));
                    intent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds4);
                    activity2.sendBroadcast(intent4);
                    return;
                }
                return;
        }
    }
}
