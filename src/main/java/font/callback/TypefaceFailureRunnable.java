/*
 * When run, reports a failed font fetch to the fontResultListener of the callback, which must be a
 * FontRequestFetcher or run throws ClassCastException; with no listener set, the failure is
 * dropped.
 */
package font.callback;

import androidx.core.content.res.ResourcesCompat.FontCallback;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import fontloader.FontLoader.FontRequestFetcher;

public class TypefaceFailureRunnable implements Runnable {

    public final FontRequestCallback callback;
    public final int reason;

    /**
     * The dispatcher argument is not kept.
     */
    public TypefaceFailureRunnable(TypefaceCallbackDispatcher dispatcher, FontRequestCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        FontCallback fontResultListener = ((FontRequestFetcher) callback).fontResultListener;
        if (fontResultListener != null) {
            fontResultListener.onFontRetrievalFailed(reason);
        }
    }
}
