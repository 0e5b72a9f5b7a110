package com.framework;

import androidx.browser.customtabs.CustomTabsClient;

public interface ServiceConnectionCallback {
    // Callback for events when connecting and disconnecting from Custom Tabs Service.
    void onServiceConnected(CustomTabsClient client);
    /**
     * Called when the service connection is lost.
     */
    void onServiceDisconnected();
}
