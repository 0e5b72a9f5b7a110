/*
 * Drives the bet view through a geolocation check using the request data it holds. It shows an
 * optional progress indicator when preparation starts, then success or failure UI depending on the
 * outcome callback. A valid validation result shows success and asks the scheduler for the next
 * call, after a delay derived from that result. Every other outcome sets an error message on the
 * view and shows failure. The context argument is never read; all effects go through data.betView
 * and data.geolocationScheduler, which are skipped when null.
 */
package com.talrolin.ui.betting.geostates

import android.app.Activity

import com.framework.Logger
import com.velvetec.client.Error
import com.talrolin.getErrorMessage
import com.talrolin.getGeolocationDelay
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO
import com.talrolin.winin.pr.R

class NGeoStateCheckVelveTec(
    override var data: NGeoRequestData
) : NGeoStateCheck {
    override val geolocationReason: String
        get() = data.reason

    override fun geolocationPreparingStart(context: NGeoStateCheckContext) {
        // Progress is shown only when the request asked for it.
        if (data.withProgress) {
            data.betView?.showCheckingInProgres()
        }
    }

    override fun geolocationStart(context: NGeoStateCheckContext) {}

    override fun didGeolocationAvailable(
        context: NGeoStateCheckContext,
        result: ValidateGeolocationResponseDTO?
    ) {
        val valid = result!!.isValid
        Logger.d("###### Error location", result.response)
        if (valid) {
            data.betView?.showBetCheckingSuccess()
            // Only a valid result reschedules; an invalid one schedules no further call.
            data.geolocationScheduler?.scheduleNextCall(getGeolocationDelay(listOf(result)))
        } else {
            data.betView?.setErrorMessage(getErrorMessage(result))
            data.betView?.showBetCheckingFailed()
        }
    }

    override fun didGeolocationFailed(
        context: NGeoStateCheckContext,
        error: Error?,
        errorMessage: String
    ): Boolean {
        var errorMsg = error?.message

        Logger.d("###### Error message on GeoLocationFailed", "$error")

        // With an error message the error itself is formatted; otherwise the localized
        // technical-failure string is used, or the literal fallback if resources are null.
        if(error?.message != null){
            data.betView?.let {
                data.betView?.setErrorMessage(getErrorMessage(error, it as Activity))
            }
        }else{
            data.betView?.let {
                // The bet view must be an Activity; any other implementation makes this cast
                // throw.
                val activity = it as Activity
                // Fall back to a generic message when no error text is available
                val string = activity.resources?.getString(
                    R.string.unable_to_confirm_your_location_technical)
                data.betView?.setErrorMessage(getErrorMessage(string ?: "Error !", activity))
            }
        }
        data.betView?.showBetCheckingFailed()
        return errorMsg != null
    }

    override fun didTurnOffBluetooth(
        context: NGeoStateCheckContext, message: String
    ) {
        // Same path as the permission case: format the message against the activity, then show
        // failure; without a bet view nothing happens.
        data.betView?.let {
            val activity = it as Activity
            data.betView?.setErrorMessage(getErrorMessage(message, activity))
            data.betView?.showBetCheckingFailed()
        }
    }

    override fun didNotGrantBluetoothPermission(
        context: NGeoStateCheckContext, message: String
    ) {
        data.betView?.let {
            val activity = it as Activity
            data.betView?.setErrorMessage(getErrorMessage(message, activity))
            data.betView?.showBetCheckingFailed()
        }
    }
}
