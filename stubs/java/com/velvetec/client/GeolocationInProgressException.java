// Stand-in for the VelveTec geolocation SDK's com.velvetec.client.GeolocationInProgressException
// (the SDK cannot be had): thrown when a geolocation is asked for while one is still running.
package com.velvetec.client;

public class GeolocationInProgressException extends Exception {
    public GeolocationInProgressException() {
        super("Geolocation in progress");
    }
}
