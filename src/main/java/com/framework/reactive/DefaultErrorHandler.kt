/*
 * Handles every error by logging it, showing a dialog and returning true. The dialog is chosen by
 * whether NetworkManager currently reports a network, not by the throwable itself. The OK button
 * on the offline dialog also opens Wi-Fi settings. activity must be able to host an AlertDialog.
 */
package com.framework.reactive

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.framework.Logger
import com.framework.network.NetworkManager
import com.talrolin.winin.pr.R

class DefaultErrorHandler(
    var activity: Context,
    var networkManager: NetworkManager,
) : ErrorHandler {
    private val TAG: String = "MainPresenterImp"
    override fun error(error: Throwable): Boolean {
        Logger.e(TAG, "DefaultErrorHandler:", error, true)
        error.printStackTrace()
        val builder = AlertDialog.Builder(activity)
        if (!isNetworkError(error = error)) {
            builder.setTitle(R.string.error)
                .setMessage(R.string.error_something_went_wrong)
                .setCancelable(true)
                .setPositiveButton(R.string.ok_button_text) { dialog, which -> dialog.dismiss() }
                .show()
        } else {
            builder.setTitle(R.string.error)
                .setMessage(R.string.no_internet_description)
                .setCancelable(true)
                .setPositiveButton(R.string.ok_button_text) { dialog, which ->
                    dialog.dismiss()
                    activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
                .show()
        }
        Logger.e("DefaultErrorHandler", "<<=>> " + error.message + " <<=>>", false)
        return true
    }

    /**
     * Ignores error. A server failure raised while the device is offline still counts as a network
     * error, and a timeout while online does not.
     */
    private fun isNetworkError(error: Throwable): Boolean {
        Logger.d("DefaultErrorHandler", "isNetworkError(error: Throwable), $error")
        Logger.d("DefaultErrorHandler", "!networkManager.isNetworkAvailable, ${!networkManager.isNetworkAvailable}")
        return !networkManager.isNetworkAvailable
    }
}
