/*
 * Finishes setting up a counter widget. On a tap it takes the row id at the tapped position from
 * the configure activity's ids list and stores it, with the type "Counter", under keys ending in
 * the widget id. It then draws the widget once through DayCounterWidget.onUpdate and returns
 * RESULT_OK with the widget id.
 */
package listeners;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.welvaren.daycounter.widget.DayCounterWidget;
import com.welvaren.daycounter.widget.DayCounterWidgetConfigureActivity;

/**
 * Binds the tapped counterList row to the widget being configured, draws it and closes the screen.
 */
public class CounterItemClickListener implements AdapterView.OnItemClickListener {

    public final DayCounterWidgetConfigureActivity activity;

    public CounterItemClickListener(DayCounterWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int widgetId = activity.widgetId;
        // For widget 12 the keys are appWidgetIdID12 and appWidgetIdTYPE12. parseInt throws
        // NumberFormatException if the ids entry is not numeric.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("appWidgetIdID" + widgetId, Integer.parseInt(activity.ids.get(position)))
                .putString("appWidgetIdTYPE" + widgetId, "Counter")
                .apply();
        // apply has already updated the in-memory preferences, so this direct onUpdate sees the
        // new binding.
        new DayCounterWidget().onUpdate(activity, AppWidgetManager.getInstance(activity), new int[]{widgetId});
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Without RESULT_OK and the widget id in the result, the host drops the widget.
        activity.setResult(Activity.RESULT_OK, resultValue);
        activity.finish();
    }
}
