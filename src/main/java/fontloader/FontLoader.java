/*
 * Groups the callback type used for font requests.
 */
package fontloader;

import androidx.core.content.res.ResourcesCompat.FontCallback;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

public class FontLoader {

    /**
     * The callback of one font request; its results go to fontResultListener.
     */
    public static class FontRequestFetcher extends FontRequestCallback {
        /**
         * Starts null; nothing in this class assigns it.
         */
        public FontCallback fontResultListener;
    }
}
