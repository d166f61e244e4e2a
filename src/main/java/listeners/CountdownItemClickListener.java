/*
 * Finishes setting up a countdown widget. On a tap it takes the row id at the tapped position from
 * the configure activity's ids list and stores it, with the type, under keys suffixed with the
 * widget id. It then draws the widget once through DayCountdownWidget.onUpdate and returns
 * RESULT_OK with the widget id.
 */
package listeners;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.welvaren.daycounter.widget.DayCountdownWidget;
import com.welvaren.daycounter.widget.DayCountdownWidgetConfigureActivity;

/**
 * Binds the tapped countdownList row to the widget being configured, draws it and closes the
 * screen.
 */
public class CountdownItemClickListener implements AdapterView.OnItemClickListener {

    public final DayCountdownWidgetConfigureActivity activity;

    public CountdownItemClickListener(DayCountdownWidgetConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int widgetId = activity.widgetId;
        // The keys carry a "2" before the widget id, so widget 12 uses appWidgetIdID212 and
        // appWidgetIdTYPE212. ids holds row ids as text, and parseInt throws NumberFormatException
        // on a non-numeric entry.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("appWidgetIdID2" + widgetId, Integer.parseInt(activity.ids.get(position)))
                .putString("appWidgetIdTYPE2" + widgetId, "Countdown")
                .apply();
        // apply has already updated the in-memory preferences, so this direct onUpdate reads the
        // new binding.
        new DayCountdownWidget().onUpdate(activity, AppWidgetManager.getInstance(activity), new int[]{widgetId});
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The host keeps the widget only when the result is RESULT_OK and carries the widget id.
        activity.setResult(Activity.RESULT_OK, resultValue);
        activity.finish();
    }
}
