package com.framework.network

/**
 * Two-state input that NetworkStateReceiver2.toState() maps onto NNetworkInfo.State.
 */
enum class MyNetworkInfo {
    CONNECTED, DISCONNECTED
}
