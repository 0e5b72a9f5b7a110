// Stand-in for the VelveTec geolocation SDK's com.velvetec.client.VelveTecClientListener (the SDK
// cannot be had): receives the result of each geolocation.
package com.velvetec.client;

public interface VelveTecClientListener {
    void onGeolocationAvailable(String response);

    void onGeolocationFailed(Error error, String message);
}
