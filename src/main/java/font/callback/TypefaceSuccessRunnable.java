package font.callback;

import android.graphics.Typeface;

import fontresources.FontResources.FontResultListener;

import fontloader.FontLoader.FontRequestFetcher;

import fonts.FontResultCallback;

/**
 * Hands a loaded typeface to the request's listener, on whichever thread runs this.
 */
public class TypefaceSuccessRunnable implements Runnable {

    public final FontResultCallback callback;
    public final Typeface typeface;

    public TypefaceSuccessRunnable(TypefaceCallbackDispatcher dispatcher, FontResultCallback callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        final FontResultCallback localCallback = callback;
        final Typeface localTypeface = typeface;
        // The callback must be a FontRequestFetcher or this cast throws. With no listener
        // attached, the typeface is dropped.
        final FontRequestFetcher fetcher = (FontRequestFetcher) localCallback;
        final FontResultListener fontResultListener = fetcher.fontResultListener;
        if (fontResultListener != null) {
            fontResultListener.onTypefaceLoaded(localTypeface);
        }
    }
}
