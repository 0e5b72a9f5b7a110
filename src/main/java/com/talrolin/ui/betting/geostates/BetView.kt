package com.talrolin.ui.betting.geostates

import com.talrolin.ui.betting.LocationErrorResponse

/**
 * The screen a geolocation check reports to: progress, the verdict and the error to show.
 */
interface BetView {
    fun showCheckingInProgres()
    fun showBetCheckingSuccess()
    fun showBetCheckingFailed()
    fun setErrorMessage(errorMessage: LocationErrorResponse?)
    fun showMessage(title: String, message: String)
    fun showNoNetwork()
    fun showTrnOnBluetooth(message: String)
}
