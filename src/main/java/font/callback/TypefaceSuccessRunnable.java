/*
 * When run on the dispatcher's handler, delivers a fetched typeface to the fontResultListener of
 * the callback cast to FontRequestFetcher. The listener is read at run time, so one set or cleared
 * after posting is the one that counts, and null means nothing is delivered.
 */
package font.callback;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat.FontCallback;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import fontloader.FontLoader.FontRequestFetcher;

public class TypefaceSuccessRunnable implements Runnable {

    public final FontRequestCallback callback;
    public final Typeface typeface;

    public TypefaceSuccessRunnable(TypefaceCallbackDispatcher dispatcher, FontRequestCallback callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        final FontRequestFetcher fetcher = (FontRequestFetcher) callback;
        final FontCallback fontResultListener = fetcher.fontResultListener;
        if (fontResultListener != null) {
            fontResultListener.onFontRetrieved(typeface);
        }
    }
}
