package fonts;

/**
 * Receives the results of a font request.
 */
public interface FontResultCallback {
}
