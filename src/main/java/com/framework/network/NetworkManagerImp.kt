/*
 * Implements NetworkManager by passing availability checks and listener registration to one
 * NetworkStateReceiver2, created from the given context when the manager is built.
 */
package com.framework.network

import android.content.Context

/**
 * Follows the default network through NetworkStateReceiver2, which holds the listeners weakly.
 */
class NetworkManagerImp(context: Context) : NetworkManager {

    private val receiver = NetworkStateReceiver2(context)

    override fun isNetworkAvailable(): Boolean {
        return receiver.getNetworkAvailable()
    }

    override fun addListener(listener: NetworkStateReceiverListener) {
        receiver.addListener(listener)
    }

    override fun removeListener(listener: NetworkStateReceiverListener) {
        receiver.removeListener(listener)
    }
}
