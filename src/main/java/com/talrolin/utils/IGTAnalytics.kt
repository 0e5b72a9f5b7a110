/*
 * Turns each analytics call into one debug line under the IGTAnalytics tag: a short event word
 * such as "event", "login" or "location_error", then the call's arguments as text. Nothing is sent
 * anywhere or kept, so the calls can come in any order, and init is not needed before the others.
 */
package com.talrolin.utils

import android.net.http.SslError
import com.framework.App
import com.framework.Logger
import com.talrolin.ui.betting.LocationErrorResponse
import java.util.Date

/**
 * Analytics wrapper. Firebase Analytics cannot start here without a FirebaseApp and its keys, so
 * every event and user property is reported through Logger under this tag.
 */
object IGTAnalytics {

    private const val TAG = "IGTAnalytics"

    fun init(app: App) {
        Logger.d(TAG, "init ${app.packageName}")
    }

    /**
     * With a null response both fields print as "null", so the call still logs a line.
     */
    fun log(e: LocationErrorResponse?) {
        Logger.d(TAG, "location_error ${e?.errorCode} ${e?.message}")
    }

    fun logEvent(name: String, jsonParams: String?) {
        Logger.d(TAG, "event $name $jsonParams")
    }

    fun setUserProperty(name: String, value: String?) {
        Logger.d(TAG, "user_property $name $value")
    }

    fun setUserID(id: String) {
        Logger.d(TAG, "user_id $id")
    }

    fun trackLogin(id: String) {
        Logger.d(TAG, "login $id")
    }

    fun trackRating(success: Boolean) {
        Logger.d(TAG, "rating $success")
    }

    fun trackRatingFailure(message: String) {
        Logger.d(TAG, "rating_failure $message")
    }

    fun logLocationSuccess() {
        Logger.d(TAG, "location_success")
    }

    fun logPushRegistrationSuccess() {
        Logger.d(TAG, "push_registration_success")
    }

    fun logPushRegistrationFailure() {
        Logger.d(TAG, "push_registration_failure")
    }

    /**
     * A null error prints "null" for both its error code and its URL.
     */
    fun logServerCertificateError(screen: String, error: SslError?) {
        Logger.d(TAG, "server_certificate_error $screen ${error?.primaryError} ${error?.url}")
    }

    /**
     * The Date is printed by its toString, in the default time zone, not as epoch milliseconds.
     */
    fun logSesionHasExpired(date: Date) {
        Logger.d(TAG, "session_expired $date")
    }

    fun logUpdateInfoResponseFailed(t: Throwable) {
        Logger.d(TAG, "update_info_failed $t")
    }

    /**
     * Logged in the same form as setUserProperty with the name info_check, so both read alike in
     * the log.
     */
    fun setInfoCheck(info: String) {
        Logger.d(TAG, "user_property info_check $info")
    }
}
