// Stand-in for the color picker dialog library (no registry here serves it): a row of colored views
// in an AlertDialog. A tap picks a color and tells the ColorSelectedListener; OK hands the picked
// color and the palette to the ColorClickListener.
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import colordialog.ColorClickListener;

public final class ColorPickerDialog {
    public static final Integer[] PALETTE = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    public int selectedColor;
    public final LinearLayout row;
    public final AlertDialog.Builder builder;

    public ColorPickerDialog(Context context, String title, int initialColor, ColorSelectedListener selectedListener) {
        selectedColor = initialColor;
        row = new LinearLayout(context);
        for (Integer color : PALETTE) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                selectedColor = color;
                selectedListener.onColorSelected(color);
            });
            row.addView(swatch, new LinearLayout.LayoutParams(0, 120, 1));
        }
        builder = new AlertDialog.Builder(context).setTitle(title).setView(row);
    }

    public ColorPickerDialog setPositiveButton(CharSequence text, ColorClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> listener.onColorClick(dialog, selectedColor, PALETTE));
        return this;
    }

    public ColorPickerDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
