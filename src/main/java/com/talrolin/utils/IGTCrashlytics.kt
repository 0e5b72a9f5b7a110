package com.talrolin.utils

import com.framework.Logger

/**
 * Crashlytics wrapper. Firebase Crashlytics cannot start here without a FirebaseApp and its keys,
 * so the user id, breadcrumbs and non-fatal errors are reported through Logger under this tag.
 */
object IGTCrashlytics {

    private const val TAG = "IGTCrashlytics"

    fun setUserId(id: String) {
        Logger.d(TAG, "user_id $id")
    }

    fun log(message: String) {
        Logger.d(TAG, message)
    }

    fun logMobileAppError(message: String) {
        Logger.d(TAG, "mobile_app_error $message")
    }

    fun logWebError(message: String) {
        Logger.d(TAG, "web_error $message")
    }
}
