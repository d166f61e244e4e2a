/*
 * Click listener that ignores clicks; its adapter argument is not stored.
 */
package counter.list;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(CounterAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
    }
}
