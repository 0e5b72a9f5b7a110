// Stand-in for the VelveTec geolocation SDK's com.velvetec.client.IVelveTecClient (the SDK cannot
// be had): the client's interface, holding the kinds of location service the client reads.
package com.velvetec.client;

public interface IVelveTecClient {
    /** The location services the client reads, one per LocationManager provider. */
    enum LocationServiceType {
        GPS, NETWORK
    }
}
