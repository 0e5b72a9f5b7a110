// Stand-in for the VelveTec geolocation SDK's com.velvetec.client.Error (the SDK cannot be had):
// the failure the client hands to VelveTecClientListener.onGeolocationFailed.
package com.velvetec.client;

public class Error {
    private final String message;
    private final boolean needRetry;

    public Error(String message, boolean needRetry) {
        this.message = message;
        this.needRetry = needRetry;
    }

    public String getMessage() {
        return message;
    }

    /** True when the same request may succeed if it is made again. */
    public boolean isNeedRetry() {
        return needRetry;
    }
}
