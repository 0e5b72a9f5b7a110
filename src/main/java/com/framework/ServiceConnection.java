/*
 * Forwards Custom Tabs service connect and disconnect events to a ServiceConnectionCallback. Once
 * the callback has been garbage collected, both events are dropped without notice, because the
 * connection never keeps the callback alive.
 */
package com.framework;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

/**
 * A [CustomTabsServiceConnection] that holds its callback through a weak reference.
 */
public class ServiceConnection extends CustomTabsServiceConnection{

    private WeakReference<ServiceConnectionCallback> mConnectionCallback;

    public ServiceConnection(ServiceConnectionCallback connectionCallback) {
        mConnectionCallback = new WeakReference<>(connectionCallback);
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client) {
        // Reads the weak reference once into a local, so the null check and the call use the same
        // object; a second get could return null after the check passed.
        final ServiceConnectionCallback connection = mConnectionCallback.get();
        if (connection != null) {
            connection.onServiceConnected(client);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        final ServiceConnectionCallback connection = mConnectionCallback.get();
        if (connection != null) {
            connection.onServiceDisconnected();
        }
    }
}
