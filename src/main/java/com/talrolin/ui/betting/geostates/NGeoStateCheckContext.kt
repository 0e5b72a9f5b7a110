package com.talrolin.ui.betting.geostates

import androidx.lifecycle.Lifecycle

import com.velvetec.client.VelveTecClientDeviceConfigListener
import com.velvetec.client.VelveTecClientListener
import com.talrolin.ui.betting.WebSession

/**
 * Bundles VelveTec client listeners, scheduling and web session callbacks, so one object serves
 * the whole check.
 */
interface NGeoStateCheckContext :
    VelveTecClientListener,
    VelveTecClientDeviceConfigListener,
    NGeolocationScheduler,
    WebSession {
    var appForeground: Boolean
    var successfulGeoChecked: Boolean
    var lifecycle: Lifecycle
    var betView: BetView?

    fun onResume()
    fun onPause()
    fun ipChanged(message: String)
    fun clearNextTimerForGeolocation()
    fun requestGeolocation(data: NGeoRequestData)
    fun cancelGeolocation()
    fun cancelIGTGeoTimer()
}
