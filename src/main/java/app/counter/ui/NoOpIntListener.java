/*
 * A stateless color listener that throws the chosen color away; reuse INSTANCE.
 */
package app.counter.ui;

import colorpicker.ColorSelectedListener;

public final class NoOpIntListener implements ColorSelectedListener {
	public static final NoOpIntListener INSTANCE = new NoOpIntListener();

	@Override
	public final void onColorSelected(int it) {}
}
