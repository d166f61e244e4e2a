/*
 * Moves a font request's outcome onto the handler's thread: a RESULT_OK result posts a runnable
 * delivering result.typeface, and any other code posts one delivering that code as the failure
 * reason. Both runnables target the same callback.
 */
package font.callback;

import android.os.Handler;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import fontresult.FontRequestResult;

public class TypefaceCallbackDispatcher {

    public final FontRequestCallback callback;
    public final Handler handler;

    public TypefaceCallbackDispatcher(FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void dispatchResult(final FontRequestResult result) {
        int resultCode = result.resultCode;
        // RESULT_OK carries a loaded typeface
        boolean isSuccess = (resultCode == FontRequestCallback.RESULT_OK);
        if (isSuccess) {
            handler.post(new TypefaceSuccessRunnable(this, callback, result.typeface));
        } else {
            handler.post(new TypefaceFailureRunnable(this, callback, resultCode));
        }
    }
}
