package com.talrolin.api.appsflyer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.framework.Logger
import com.talrolin.utils.Constants

/**
 * AppsFlyer wrapper. The SDK cannot start without the vendor's dev key, which this project does
 * not have, so these functions keep what they are given (customer user id, events from the page,
 * OneLink deep links) and log it instead of handing it to the SDK.
 */
private const val LOG_TAG = "AppsFlyer"

var appsFlyerStarted = false
  private set
var appsFlyerCustomerUserId: String? = null
  private set
var appsFlyerDeepLink: Uri? = null
  private set
val appsFlyerEvents = mutableListOf<String>()

fun initializeAppFlyer(activity: Activity) {
  Logger.d(LOG_TAG, "initialize ${activity.packageName}")
}

/**
 * Keeps the OneLink deep link the activity was opened with, if any.
 */
fun setAppsFlyerIntent(intent: Intent, activity: Activity) {
  val data = intent.data
  if (data?.host?.endsWith(Constants.APPSFLYER_DOMAIN) == true) {
    Logger.d(LOG_TAG, "deep link $data")
    appsFlyerDeepLink = data
  }
}

fun startAppsFlyer(activity: Activity) {
  Logger.d(LOG_TAG, "start")
  appsFlyerStarted = true
}

fun appsFlyerSetCUID(cuid: String) {
  Logger.d(LOG_TAG, "customer user id $cuid")
  appsFlyerCustomerUserId = cuid
}

/**
 * event is the page's JSON text, kept as given.
 */
fun appsFlyerEvent(event: String, context: Context) {
  Logger.d(LOG_TAG, "event $event")
  appsFlyerEvents.add(event)
}
