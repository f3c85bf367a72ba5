// Stand-in for the ad service's SDK (not rebuilt): only the members this app calls.
package com.facebook.ads;

public class AdError {
    private final String message;

    /**
     * Message only; the SDK's AdError also carries an error code.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
