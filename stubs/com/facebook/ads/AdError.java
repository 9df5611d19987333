// Stand-in for Facebook Audience Network (its code loads from a dex, which the JVM cannot).
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final String errorMessage;

    /**
     * The code is dropped here; Audience Network's AdError returns it from getErrorCode().
     */
    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
