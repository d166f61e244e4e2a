package fontloader;

import fontresources.FontResources.FontResultListener;

import fonts.FontResultCallback;

public class FontLoader {

    /**
     * The callback of one font request; its results go to fontResultListener.
     */
    public static class FontRequestFetcher implements FontResultCallback {
        public FontResultListener fontResultListener;
    }
}
