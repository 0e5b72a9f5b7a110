// Stand-in for the VelveTec geolocation SDK's com.velvetec.client.VelveTecClient (the SDK cannot be
// had). A small working client: it reads the newest location Android's LocationManager reports and
// hands VelveTecClientListener.onGeolocationAvailable a packet built from the licence, user id,
// reason, custom fields and that location (plain JSON text, not encrypted). Without a licence, the
// fine location permission or a location it hands onGeolocationFailed an Error instead.
// Continuous updating (startUpdating, the on-premise mode) needs Bluetooth and reports through
// VelveTecClientBluetoothListener when Bluetooth is not permitted or off.
package com.velvetec.client;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VelveTecClient implements IVelveTecClient {
    private static VelveTecClient instance;

    private final Context context;
    private final LocationManager locationManager;
    // Every request runs, and every listener is called, on the main thread.
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> customFields = new HashMap<>();
    private final LocationListener updatesListener = this::sendPacket;
    private String geolocationReason = "";
    private String userId = "";
    private String license = "";
    private VelveTecClientListener eventListener;
    private VelveTecClientDeviceConfigListener deviceConfigListener;
    private VelveTecClientBluetoothListener bluetoothListener;
    private boolean requesting;
    private boolean updating;

    private VelveTecClient(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One client per application. */
    public static synchronized VelveTecClient getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new VelveTecClient(appContext);
        }
        return instance;
    }

    public String getGeolocationReason() {
        return geolocationReason;
    }

    public void setGeolocationReason(String geolocationReason) {
        this.geolocationReason = geolocationReason;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /** Sent as they are in every packet. */
    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public void setEventListener(VelveTecClientListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setDeviceConfigEventListener(VelveTecClientDeviceConfigListener deviceConfigListener) {
        this.deviceConfigListener = deviceConfigListener;
    }

    public void setBluetoothListener(VelveTecClientBluetoothListener bluetoothListener) {
        this.bluetoothListener = bluetoothListener;
    }

    public boolean isUpdating() {
        return updating;
    }

    /** One packet (or one Error) for the current location, delivered after this call returns. */
    public void requestGeolocation() throws GeolocationInProgressException {
        if (requesting || updating) {
            throw new GeolocationInProgressException();
        }
        requesting = true;
        handler.post(() -> {
            requesting = false;
            Location location = readLocation();
            if (location != null) {
                sendPacket(location);
            }
        });
    }

    /** A packet for the current location and then one for every new location until stopUpdating. */
    public void startUpdating() throws GeolocationInProgressException {
        if (requesting || updating) {
            throw new GeolocationInProgressException();
        }
        updating = true;
        handler.post(() -> {
            if (!updating) {
                return;
            }
            if (!bluetoothPermitted()) {
                updating = false;
                bluetoothListener.onBluetoothPermissionNotGranted(null);
                return;
            }
            BluetoothAdapter adapter =
                    ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                updating = false;
                bluetoothListener.onBluetoothDisable(null);
                return;
            }
            Location location = readLocation();
            if (location == null) {
                updating = false;
                return;
            }
            for (LocationServiceType type : LocationServiceType.values()) {
                if (locationManager.isProviderEnabled(provider(type))) {
                    locationManager.requestLocationUpdates(provider(type), 0L, 0f, updatesListener, Looper.getMainLooper());
                }
            }
            sendPacket(location);
        });
    }

    public void stopUpdating() {
        updating = false;
        locationManager.removeUpdates(updatesListener);
    }

    private boolean bluetoothPermitted() {
        // Bluetooth needs runtime permissions only from Android 12.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || (context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The newest location the enabled GPS and network providers report, or null once the reason
     * there is none has been reported.
     */
    private Location readLocation() {
        if (license == null || license.isEmpty()) {
            fail(new Error("License is missing", true));
            return null;
        }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(new Error("Location permission not granted", true));
            return null;
        }
        Location newest = null;
        Set<LocationServiceType> disabled = EnumSet.noneOf(LocationServiceType.class);
        for (LocationServiceType type : LocationServiceType.values()) {
            if (!locationManager.isProviderEnabled(provider(type))) {
                disabled.add(type);
                continue;
            }
            Location location = locationManager.getLastKnownLocation(provider(type));
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        // The app may take over when location services are off; otherwise the missing location
        // is an error.
        if (newest == null && (disabled.isEmpty() || !deviceConfigListener.onLocationServicesDisabled(disabled))) {
            fail(new Error("Location is not available", true));
        }
        return newest;
    }

    private void sendPacket(Location location) {
        String packet;
        try {
            packet = packet(location);
        } catch (JSONException e) {
            fail(new Error(e.getMessage(), true));
            return;
        }
        eventListener.onGeolocationAvailable(packet);
    }

    private String packet(Location location) throws JSONException {
        JSONObject position = new JSONObject();
        position.put("latitude", location.getLatitude());
        position.put("longitude", location.getLongitude());
        position.put("accuracy", location.getAccuracy());
        position.put("time", location.getTime());
        JSONObject packet = new JSONObject();
        packet.put("license", license);
        packet.put("userId", userId);
        packet.put("reason", geolocationReason);
        packet.put("customFields", new JSONObject(customFields));
        packet.put("location", position);
        return packet.toString();
    }

    private static String provider(LocationServiceType type) {
        return type == LocationServiceType.GPS ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    private void fail(Error error) {
        eventListener.onGeolocationFailed(error, error.getMessage());
    }
}
