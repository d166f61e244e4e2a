// Stand-in for the color picker dialog library (no registry here serves it): called on each pick.
package colorpicker;

public interface ColorSelectedListener {
    void onColorSelected(int color);
}
