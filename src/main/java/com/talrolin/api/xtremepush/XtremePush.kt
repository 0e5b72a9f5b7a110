/*
 * Connects the XtremePush SDK to the app's web view: it configures PushConnector, forwards FCM
 * traffic, and passes web requests (user id, subscription preferences, custom events, inbox) to
 * the SDK. Deep links, native in-app messages and inbox badge counts from the SDK go to
 * WebViewManager only once its site has loaded. Before that, deep link intents wait in
 * WebViewManager.xPushIntent and in-app messages wait in nativeInAppMessagesList.
 * xtremePushSiteLoaded then sends the waiting messages, and the web reports delivered or clicked
 * ids back, which are looked up in the same list.
 */
package com.talrolin.api.xtremepush

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.framework.App
import com.framework.Logger
import com.framework.WebViewManager
import com.google.firebase.messaging.RemoteMessage
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.utils.Base64

import ie.imobile.extremepush.DeeplinkListener
import ie.imobile.extremepush.InboxBadgeUpdateListener
import ie.imobile.extremepush.NativeInappListener
import ie.imobile.extremepush.PushConnector
import ie.imobile.extremepush.api.model.Message
import ie.imobile.extremepush.util.XPCallbackHandler

import java.lang.ref.WeakReference
import java.net.URI
import java.nio.charset.StandardCharsets

import org.json.JSONException
import org.json.JSONObject

private val LOG_TAG = "MyXPush"
/**
 * Decoded from Base64 and read as UTF-8 into devkey, the first argument to PushConnector.Builder.
 */
private val encrypt: ByteArray = Base64.decode(
  "elJ6bEdHN3h1Z0EwLUVUaWNYaWs4Wl9fN2doczdXOE0=",
  0
)
private val devkey = String(encrypt, StandardCharsets.UTF_8)

/**
 * Decoded the same way into googleId, the second argument to PushConnector.Builder.
 */
private val encryptGoogleID: ByteArray = Base64.decode(
  "MjY5MTE1MDMyODQ0",
  0
)
private val googleId = String(encryptGoogleID, StandardCharsets.UTF_8)

private val SUBSCRIPTION_JSON_ID = "pushId"
private val SUBSCRIPTION_JSON_STATUS = "status"
/**
 * Shared by the native in-app listener, xtremePushSiteLoaded and the delivered and clicked
 * reporters. Entries are only added, never removed, so an id can still be reported after its
 * message was sent.
 */
private val nativeInAppMessagesList = mutableListOf<MyXPushMessage>()

fun initializeXtremePush(application: App) {

  val builder = PushConnector.Builder(devkey, googleId)
  builder.turnOnDebugLogs(false)
  builder.setEnableInApp(true)
  builder.setInboxEnabled(true)
  builder.setEnableStartSession(true)

  builder.setShowForegroundNotifications(true)
  builder.setDeliveryReceiptsEnabled(true)

  // Turns the SDK's deep link into an ACTION_VIEW intent. It is handed to WebViewManager now if
  // the site is loaded, otherwise stored for later.
  builder.setDeeplinkListener(object : DeeplinkListener {
    override fun deeplinkReceived(url: String?, context: WeakReference<Context>) {
      if (url.isNullOrEmpty()) return
      var intent = Intent()
      intent.action = Intent.ACTION_VIEW
      url?.let {
        val uri = URI(it.trim())
        val intentUri = Uri.Builder()
          .scheme(uri.scheme)
          .authority(uri.authority)
          .path(uri.path)
          .encodedQuery(uri.rawQuery)
          .encodedFragment(uri.rawFragment)
          .build()
        intent.data = intentUri
        Logger.d(LOG_TAG, "URI to open from deep link, schrmr ${uri.scheme},auth ${uri.authority},path ${uri.path}")
        Logger.d(LOG_TAG, "url to open from deep link, ${intent.data}")
      }
      intent.putExtra("igtxpush", "igtxpush")
      // If the site is not loaded, only the latest deep link is kept, because each one replaces
      // xPushIntent.
      if (WebViewManager.siteLoaded) {
        Logger.d(LOG_TAG, "Site Loaded")
        WebViewManager.checkIntent(intent, 1000, context.get())
      } else {
        WebViewManager.xPushIntent = intent
      }
    }
  })
  builder.setNativeInappListener(object : NativeInappListener {
    override fun nativeInappReceived(xpMessage: Message?) {
      if (xpMessage == null) return

      Logger.d(LOG_TAG, " setNativeInappListener xpMessage.data: ${xpMessage}")
      try {
        if (WebViewManager.siteLoaded) {
          WebViewManager.xPushSendInlineMessage(createJsonStringFromXPMessage(xpMessage))
          // The entry is added only after sending succeeds. If createJsonStringFromXPMessage
          // throws, the message is logged and not stored at all.
          nativeInAppMessagesList.add(MyXPushMessage(xpMessage.id, xpMessage, true))
        } else {
          // kept until the site is loaded, then sent by xtremePushSiteLoaded
          nativeInAppMessagesList.add(MyXPushMessage(xpMessage.id, xpMessage, false))
        }
      } catch (e: Throwable) {
        Logger.d(LOG_TAG, "Unable to parse inline xpush message:${e.message}")
      }
    }
  })

  builder.setInboxBadgeEnabled(true);
  builder.setInboxBadgeUpdateListener(object : InboxBadgeUpdateListener {
    override fun inboxBadgeUpdated(count: Int, context: WeakReference<Context>?) {
      Logger.d(LOG_TAG, " INBOX channel update inbox badge : ${count}")
      // Badge counts that arrive before the site loads are dropped. xtremePushUserLoggedIn later
      // pushes the current count directly.
      if (WebViewManager.siteLoaded) {
        WebViewManager.xPushUpdateInboxBadge(count)
      }
    }
  })

  // Only builds with the US region flag point the SDK at the US server; other builds keep the
  // builder's default.
  if (BuildConfig.XTREME_PUSH_US_REGION) {
    builder.setServerUrl("https://sdk.us.xtremepush.com")
  }
  // create is called after every builder option is set, so all the settings above take part in the
  // connector it builds.
  builder.create(application)
  PushConnector.addToExclusionList("Splash")
}

fun xtremePushSetUserID(id: String) {
  PushConnector.mPushConnector.setUser(id)
}

fun xtremePushIsXPushMessage(context:Context,message: RemoteMessage): Boolean {
  return PushConnector.isXpushMessage(context, message);
}

fun xtremePushfcmShareRemoteMessage(context: Context, message: RemoteMessage) {
  PushConnector.fcmShareRemoteMessage(context,message);
}

fun xtremePushfcmShareToken(context:Context, token: String) {
  PushConnector.fcmShareToken(context,token);
}

fun xtremePushNotificationsPreferences(message: String,activity: Activity) {
  Logger.d(LOG_TAG, "xtremePushNotificationsPreferences from web: ${message}")
  // If parsing fails, prefs stays empty and is still sent to updatePushSubscriptionPreferences.
  var prefs = JSONObject()

  try {
    val messageJson = JSONObject(message)
    val id = messageJson.getString(SUBSCRIPTION_JSON_ID)
    val status = messageJson.getString(SUBSCRIPTION_JSON_STATUS)
    // For example, {"pushId":"news","status":"NOT_ACTIVE"} gives prefs {"news":0}.
    prefs.put(id, mapSubscriptionValue(status))
  } catch (e: Throwable) {
    Logger.d(LOG_TAG, "json exception ${e.message}")
  }

  PushConnector.mPushConnector.updatePushSubscriptionPreferences(activity, prefs
      , object: XPCallbackHandler {
    override fun onSuccess(response: JSONObject?) {
      Logger.d(LOG_TAG, "subscription/unsubscription to ${prefs.toString()} was successful")
    }

    override fun onFailure(response: JSONObject?) {
      Logger.d(LOG_TAG, "subscription/unsubscription to ${prefs.toString()} FAILED !!!")
    }

  })

}

    /**
     * Matching ignores case. Any status other than "not_active", including unknown ones, maps to
     * 1.
     */
    private fun mapSubscriptionValue(subsription: String): Int {
  if (subsription.lowercase() == "not_active") return 0
  if (subsription.lowercase() == "active") return 1
  return 1
}


fun xtremePushCustomEvent(message: String) {

  Logger.d(LOG_TAG, "message from web: ${message}")

  try {
    val messageJson = JSONObject(message)

    Logger.d(LOG_TAG, "decoded message from web: ${messageJson}")
    // A message without event_name ends in the generic Exception handler, so nothing is sent. A
    // "content" value that is not an object throws JSONException.
    if (!messageJson.has("event_name")) throw Exception(" NO EVENT NAME - there is no field called event_name in received json !!!")
    val eventName = messageJson.getString("event_name")

    var eventValueJSON: JSONObject?
    if(messageJson.has("content")) {
      eventValueJSON = messageJson.getJSONObject("content")
      Logger.d(LOG_TAG, "decoded event value: ${eventValueJSON}")
    } else {
      eventValueJSON = null
    }

    // For example, {"event_name":"Registration_Completed","content":{"customer_online_id":"42"}}
    // sets the user to "42" and hits the event name without its content.
    if (eventName.startsWith("registration_completed", ignoreCase = true) && eventValueJSON != null &&
        eventValueJSON.has("customer_online_id")) {
      val cuid = eventValueJSON.getString("customer_online_id")
      xtremePushSetUserID(cuid)
      Logger.d(LOG_TAG, " cuid is ${cuid}")
      PushConnector.mPushConnector.hitEvent(eventName)
    } else if (eventName.length > 0) {
      if (eventValueJSON == null) PushConnector.mPushConnector.hitEvent(eventName)
      else
        PushConnector.mPushConnector.hitEvent(eventName, eventValueJSON.toString())
    }
  } catch (e: JSONException) {
    Logger.d(LOG_TAG, "JSONException ${e.message}")
  } catch (e: Exception) {
    Logger.d(LOG_TAG, "Exception- xtremePushCustomEvent: ${e.message} ")
  }
}

fun xtremePushInlineContentMessageDelivered(id: String) {

  // Only the first entry with a matching id is reported. An unknown id does nothing.
  if (!nativeInAppMessagesList.isEmpty()) {
    for( message in nativeInAppMessagesList) {
      if(message.id == id) {
        Logger.d(LOG_TAG, "xtremePush Message Delivered: ${message.id}")
        PushConnector.mPushConnector.reportMessageDelivered(message.xpMessage)
        return
      }
    }
  }
}

fun xtremePushInlineContentMessageClicked(id: String) {

  if (!nativeInAppMessagesList.isEmpty()) {
    for( message in nativeInAppMessagesList) {
      if(message.id == id) {
        Logger.d(LOG_TAG, "xtremePush Message Clicked: ${message.id}")
        PushConnector.mPushConnector.reportMessageClicked(message.xpMessage, null)
        return
      }
    }
  }
}

fun xtremePushSiteLoaded() {

  if (!nativeInAppMessagesList.isEmpty()) {
    for( message in nativeInAppMessagesList) {
      // Entries already marked delivered are skipped, so repeated calls do not resend them. A
      // message whose conversion throws stays undelivered and is retried on the next call.
      if(!message.delivered) {
        try {
          WebViewManager.xPushSendInlineMessage(createJsonStringFromXPMessage(message.xpMessage))
          message.delivered = true
        } catch (e: Throwable) {
          Logger.d(LOG_TAG, "Unable to parse inline xpush message:${e.message}")
        }
      }
    }
  }
}

fun xtremePushUserLoggedIn() {

  Logger.d(LOG_TAG, "user logged in -inbox badge:${PushConnector.mPushConnector.getInboxBadge()}}")
  // Sends the SDK's current badge count without checking siteLoaded, unlike the badge listener.
  WebViewManager.xPushUpdateInboxBadge(PushConnector.mPushConnector.getInboxBadge())
}

fun xtremePushOpenInbox(activity: Activity) {

  PushConnector.mPushConnector.openInbox(activity)
}

@Throws(JSONException::class)
fun createJsonStringFromXPMessage(xpMessage: Message): String {
  // creating json object with values recieved from xpmessage to send to web
  var jsonObject = JSONObject()
  // inapp_data is a JSON string inside the message data. It is parsed here, so malformed text
  // throws JSONException to the caller.
  val data = xpMessage.data.get("inapp_data")
  val jsonData = if (data != null) JSONObject(data) else null

  jsonObject.put("id", xpMessage.id)
  jsonObject.put("cid", xpMessage.campaignId)
  // When inapp_data is absent, the null value makes org.json leave the key out of the output.
  jsonObject.put("inapp_data", jsonData)

  Logger.d(LOG_TAG, " createJsonString from xpmessage ${jsonObject.toString()} ")
  return jsonObject.toString()
}
