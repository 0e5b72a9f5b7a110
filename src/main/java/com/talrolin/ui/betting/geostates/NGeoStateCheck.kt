/*
 * Contract for one geolocation check strategy, called with an NGeoStateCheckContext on every hook.
 * It has hooks for preparing and starting a check, then outcome callbacks for a validation result,
 * a failure, Bluetooth being off and a missing Bluetooth permission. The request data is exposed
 * as a mutable property.
 */
package com.talrolin.ui.betting.geostates

import com.velvetec.client.Error
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO

interface NGeoStateCheck {
    val geolocationReason: String
    var data: NGeoRequestData

    fun geolocationPreparingStart(context: NGeoStateCheckContext)

    fun geolocationStart(context: NGeoStateCheckContext)

    fun didGeolocationAvailable(
        context: NGeoStateCheckContext,
        data: ValidateGeolocationResponseDTO?
    )

    /**
     * In the VelveTec check, true only when error.message is non-null.
     */
    fun didGeolocationFailed(
        context: NGeoStateCheckContext,
        error: Error?,
        errorMessage: String
    ): Boolean

    fun didTurnOffBluetooth(context: NGeoStateCheckContext, message: String)
    fun didNotGrantBluetoothPermission(context: NGeoStateCheckContext, message: String)
}
