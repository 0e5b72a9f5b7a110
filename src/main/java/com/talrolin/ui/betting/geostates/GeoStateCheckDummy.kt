/*
 * A no-op NGeoStateCheck. Each callback only writes a debug log line tagged with its own name, and
 * none touches the context or the request data. A geolocation flow run with it therefore shows no
 * progress, success or failure on any bet view, and it schedules no further call.
 */
package com.talrolin.ui.betting.geostates

import com.framework.Logger
import com.velvetec.client.Error
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO

/**
 * data is kept only to meet the interface; no member here reads it.
 */
class GeoStateCheckDummy(override var data: NGeoRequestData): NGeoStateCheck {
    /**
     * Returns an empty reason whatever data.reason holds, unlike the VelveTec check, which returns
     * the request's reason.
     */
    override val geolocationReason: String
        get() {
            Logger.d("GeoStateCheckDummy"," getGeolocationReason")
            return ""
        }

    override fun geolocationPreparingStart(context: NGeoStateCheckContext) {
        Logger.d("GeoStateCheckDummy"," geolocationPreparingStart")
    }

    override fun geolocationStart(context: NGeoStateCheckContext) {
        Logger.d("GeoStateCheckDummy"," geolocationStart")
    }

    override fun didGeolocationAvailable(
            context: NGeoStateCheckContext,
            data: ValidateGeolocationResponseDTO?
    ) {
        Logger.d("GeoStateCheckDummy"," didGeolocationAvailable")
    }

    override fun didGeolocationFailed(
            context: NGeoStateCheckContext,
            error: Error?,
            errorMessage: String
    ): Boolean {
        Logger.d("GeoStateCheckDummy"," didGeolocationFailed")
        // Always false, the value the VelveTec check returns when the error has no message.
        return false
    }

    override fun didTurnOffBluetooth(context: NGeoStateCheckContext, message: String) {
        Logger.d("GeoStateCheckDummy"," didTurnOffBluetooth")
    }

    override fun didNotGrantBluetoothPermission(context: NGeoStateCheckContext, message: String) {
        Logger.d("GeoStateCheckDummy"," didNotGrantBluetoothPermission")
    }
}
