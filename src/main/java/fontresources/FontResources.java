package fontresources;

import android.graphics.Typeface;

public class FontResources {

    /**
     * Told whether a requested font loaded or why it did not.
     */
    public interface FontResultListener {
        void onTypefaceLoaded(Typeface typeface);

        void onLoadFailed(int reason);
    }
}
