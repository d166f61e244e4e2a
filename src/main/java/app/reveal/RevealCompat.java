/*
 * Picks the layer type for reveal drawing: hardware layers on Lollipop and later, software layers
 * on older releases.
 */
package app.reveal;

import android.os.Build;
import android.view.View;

public class RevealCompat {
    public static final int PREFERRED_LAYER_TYPE =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? View.LAYER_TYPE_HARDWARE
                    : View.LAYER_TYPE_SOFTWARE;}
