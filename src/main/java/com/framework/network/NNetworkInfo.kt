/*
 * Wraps a single State; isConnected() is true only for CONNECTED, so CONNECTING, SUSPENDED and
 * UNKNOWN all count as not connected.
 */
package com.framework.network

class NNetworkInfo(private val state: State) {

    fun isConnected() : Boolean {
        return state === State.CONNECTED
    }

    override fun toString(): String = "NNetworkInfo{state=$state}"

    enum class State {
        CONNECTING,
        CONNECTED,
        SUSPENDED,
        DISCONNECTING,
        DISCONNECTED,
        UNKNOWN
    }
}
