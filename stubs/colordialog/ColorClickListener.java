// Stand-in for the color picker dialog library (no registry here serves it): its OK-button callback.
package colordialog;

import android.content.DialogInterface;

public interface ColorClickListener {
    void onColorClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
