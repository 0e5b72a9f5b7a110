package com.framework.network

/**
 * Two-state input that NetworkStateReceiver2.to() maps onto NNetworkInfo.State.
 */
enum class MyNetworkInfo {
    CONNECTED, DISCONNECTED
}
