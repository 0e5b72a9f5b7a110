// Stand-in for the VelveTec geolocation SDK's com.velvetec.client.VelveTecClientDeviceConfigListener
// (the SDK cannot be had): told when the device's location services are off.
package com.velvetec.client;

import java.util.Set;

public interface VelveTecClientDeviceConfigListener {
    /**
     * Returns true when the app takes care of the disabled services itself; false lets the client
     * go on and report the missing location as an error.
     */
    boolean onLocationServicesDisabled(Set<IVelveTecClient.LocationServiceType> serviceTypes);
}
