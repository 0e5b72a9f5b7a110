/*
 * Callback that receives an NNetworkInfo when the network state changes.
 */
package com.framework.network

interface NetworkStateReceiverListener {
    fun onNetworkStateChange(info: NNetworkInfo)
}
