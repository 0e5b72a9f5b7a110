package com.framework.network;

/**
 * Tells whether a network is available and notifies listeners when that changes.
 */
public interface NetworkManager {
    boolean isNetworkAvailable();

    void addListener(NetworkStateReceiverListener listener);

    void removeListener(NetworkStateReceiverListener listener);
}
