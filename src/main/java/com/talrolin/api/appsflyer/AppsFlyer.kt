package com.talrolin.api.appsflyer

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.framework.Logger
import com.talrolin.utils.Constants

/**
 * AppsFlyer wrapper. The SDK cannot start without the vendor's dev key, which this project does
 * not have, so these functions log what they are given (customer user id, events from the page,
 * OneLink deep links) instead of handing it to the SDK.
 */
private const val LOG_TAG = "AppsFlyer"

fun initializeAppFlyer(activity: Activity) {
    Logger.d(LOG_TAG, "initialize ${activity.packageName}")
}

fun setAppsFlyerIntent(intent: Intent, activity: Activity) {
    val data = intent.data
    if (data?.host?.endsWith(Constants.APPSFLYER_DOMAIN) == true) {
        Logger.d(LOG_TAG, "deep link $data")
    }
}

fun startAppsFlyer(activity: Activity) {
    Logger.d(LOG_TAG, "start")
}

fun appsFlyerSetCUID(cuid: String) {
    Logger.d(LOG_TAG, "customer user id $cuid")
}

/**
 * event is the page's JSON text, logged as given.
 */
fun appsFlyerEvent(event: String, context: Context) {
    Logger.d(LOG_TAG, "event $event")
}
