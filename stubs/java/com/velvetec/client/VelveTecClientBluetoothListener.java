// Stand-in for the VelveTec geolocation SDK's com.velvetec.client.VelveTecClientBluetoothListener
// (the SDK cannot be had): told when the Bluetooth that continuous updating needs is off or not
// permitted. The message is null; the app supplies its own text.
package com.velvetec.client;

public interface VelveTecClientBluetoothListener {
    void onBluetoothDisable(String message);

    void onBluetoothPermissionNotGranted(String message);
}
