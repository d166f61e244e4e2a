/*
 * A stateless dialog click listener that ignores every click; reuse INSTANCE rather than creating
 * new ones.
 */
package app.counter.ui;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
	public static final NoOpClickListener INSTANCE = new NoOpClickListener();

	@Override
	public final void onClick(final DialogInterface dialog, int which) {}
}
