package font.callback;

import fontresources.FontResources.FontResultListener;

import fontloader.FontLoader.FontRequestFetcher;

import fonts.FontResultCallback;

/**
 * Failure counterpart of TypefaceSuccessRunnable. It carries the non-zero result code as the
 * reason.
 */
public class TypefaceFailureRunnable implements Runnable {

    public final FontResultCallback callback;
    public final int reason;

    public TypefaceFailureRunnable(TypefaceCallbackDispatcher dispatcher, FontResultCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        FontResultCallback localCallback = callback;
        int localReason = reason;
        // Needs a FontRequestFetcher callback. With no listener attached, the failure is dropped.
        FontResultListener fontResultListener = ((FontRequestFetcher) localCallback).fontResultListener;
        if (fontResultListener != null) {
            fontResultListener.onLoadFailed(localReason);
        }
    }
}
