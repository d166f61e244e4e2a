package font.callback;

import android.graphics.Typeface;
import android.os.Handler;

import fontresult.FontRequestResult;

import fonts.FontResultCallback;

/**
 * Posts font results to the handler's thread, so listeners are called later and never from within
 * dispatchResult.
 */
public class TypefaceCallbackDispatcher {

    public final FontResultCallback callback;
    public final Handler handler;

    public TypefaceCallbackDispatcher(FontResultCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * result must not be null. Only resultCode, and on success typeface, are read.
     */
    public void dispatchResult(final FontRequestResult result) {
        int resultCode = result.resultCode;
        // A zero result code carries a loaded typeface
        boolean isSuccess = (resultCode == 0);
        if (isSuccess) {
            Typeface typeface = result.typeface;
            FontResultCallback resultCallback = callback;
            TypefaceSuccessRunnable successRunnable = new TypefaceSuccessRunnable(this, resultCallback, typeface);
            handler.post(successRunnable);
        } else {
            FontResultCallback resultCallback = callback;
            // Every non-zero code is forwarded unchanged as the failure reason.
            TypefaceFailureRunnable failureRunnable = new TypefaceFailureRunnable(this, resultCallback, resultCode);
            handler.post(failureRunnable);
        }
    }
}
