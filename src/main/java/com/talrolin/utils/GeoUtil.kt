package com.talrolin.utils

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.talrolin.winin.pr.R
import java.util.Date

/**
 * Timing marks sent in the geolocation SDK's custom fields (moments as epoch milliseconds, spans
 * as milliseconds, both as text; empty until first set), the delay until the next check, and the
 * info dialog of the geolocation flow.
 */
object GeoUtil {
    var timeApplicationDidBecomeActive: String = ""
        private set
    var timeApplicationDidEnterBackground: String = ""
        private set
    var timeApplicationDidStartedGeoLicenceGet: String = ""
        private set
    /** How long the last geolocation took to collect. */
    var timeCollectingGeolocation: String = ""
        private set
    /** How long the last geolocation packet took to be validated. */
    var timeProcessingGeoDataDecoding: String = ""
        private set

    private var geolocationStarted = 0L
    private var decodingStarted = 0L

    fun applicationDidBecomeActive() {
        timeApplicationDidBecomeActive = Date().time.toString()
    }

    fun applicationDidEnterBackground() {
        timeApplicationDidEnterBackground = Date().time.toString()
    }

    fun applicationDidStartedGeoLicenceGet() {
        timeApplicationDidStartedGeoLicenceGet = Date().time.toString()
    }

    fun applicationDidStartedGeolocation() {
        geolocationStarted = Date().time
    }

    fun applicationDidEndedGeolocation() {
        timeCollectingGeolocation = (Date().time - geolocationStarted).toString()
    }

    fun applicationDidStartedDecoding() {
        decodingStarted = Date().time
    }

    fun applicationDidEndedDecoding() {
        timeProcessingGeoDataDecoding = (Date().time - decodingStarted).toString()
    }

    /**
     * Milliseconds until the next check: the verification holds for nextGeolocationInSeconds, and
     * the next check starts bufferTime seconds before that runs out.
     */
    fun doGetGeolocationDelay(nextGeolocationInSeconds: Long, bufferTime: Long?): Long {
        return (nextGeolocationInSeconds - (bufferTime ?: 0L)) * 1000
    }

    /**
     * OK closes the dialog and runs onOk; a "try again" button is added only when tryAgain is given.
     */
    fun showInfo(
        context: Context,
        @StringRes title: Int,
        message: String,
        onOk: () -> Unit = {},
        tryAgain: (() -> Unit)? = null
    ) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok_button_text) { dialog, _ ->
            dialog.dismiss()
            onOk()
        }
        tryAgain?.let { action ->
            builder.setNegativeButton(R.string.try_again) { dialog, _ ->
                dialog.dismiss()
                action()
            }
        }
        builder.create().show()
    }
}
