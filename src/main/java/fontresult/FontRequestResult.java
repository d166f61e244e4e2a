/*
 * Both fields are final and set only by the constructor, so a result never changes after it is
 * made.
 */
package fontresult;

import android.graphics.Typeface;

/**
 * The outcome of a font request: result code 0 with the loaded typeface, or a failure code.
 */
public class FontRequestResult {

    public final int resultCode;
    public final Typeface typeface;

    public FontRequestResult(int resultCode, Typeface typeface) {
        this.resultCode = resultCode;
        this.typeface = typeface;
    }
}
