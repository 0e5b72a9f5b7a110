/*
 * Receives Firebase Cloud Messaging callbacks. onMessageReceived gathers the notification title,
 * body and data map. Messages recognised by xtremePushIsXPushMessage go to
 * xtremePushfcmShareRemoteMessage, and every other message goes to sendNotification. That method
 * posts a notification which opens MainActivity with the data entries as string extras. onNewToken
 * passes each new token to sendRegistrationToServer and then to xtremePushfcmShareToken.
 */
package com.talrolin

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log

import androidx.core.app.NotificationCompat

import com.framework.Logger
import com.framework.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.talrolin.api.xtremepush.xtremePushIsXPushMessage
import com.talrolin.api.xtremepush.xtremePushfcmShareRemoteMessage
import com.talrolin.api.xtremepush.xtremePushfcmShareToken
import com.talrolin.winin.pr.R

class IGTMessaging : FirebaseMessagingService() {

    /**
     * Called when message is received.
     *

     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.d(TAG, "From      : " + remoteMessage.from)
        Logger.d(TAG, "Message Id: " + remoteMessage.messageId)

        var messageBody = ""
        var messageTitle = ""
        val msgData = HashMap<String, String>()
        val notification = remoteMessage.notification
        if (notification != null) {
            // A missing notification payload or null fields leave the title and body empty, so
            // data-only messages still produce a notification with blank text.
            messageBody = notification.body ?: ""
            messageTitle = notification.title ?: ""
        }

        val data = remoteMessage.data
        if (data != null) {
            msgData.putAll(data)
        }

        // Messages taken here return early, so this class posts no notification for them.
        if(xtremePushIsXPushMessage(this, remoteMessage)){
            Logger.d(TAG, "is Xpushmessage : " +  xtremePushIsXPushMessage(this, remoteMessage))
            xtremePushfcmShareRemoteMessage(this, remoteMessage)
            return
        }
        sendNotification(remoteMessage.messageId ?: "", messageBody, messageTitle, msgData)
    }

    override fun onNewToken(token: String) {
        sendRegistrationToServer(token)
        xtremePushfcmShareToken(this, token)
    }

    private fun scheduleJob() {
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    private fun sendRegistrationToServer(token: String?) {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private fun sendNotification(messageId:String, messageBody: String, messageTitle: String, msgData:MutableMap<String,String>) {
        // this is added to identify individual notification
        val uniqueInt = (System.currentTimeMillis() and 0xfffffff).toInt()
        // uniqueInt keeps the low 28 bits of the current time in milliseconds; for example,
        // 0x12345678ABC becomes 0x5678ABC. It serves as both the request code and the notification
        // id, and it wraps every 2^28 ms, about 74.6 hours.
        Logger.d("IGTMessaging", "uniqueInt:$uniqueInt")

        val intent = Intent(this, MainActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP, a running MainActivity is brought to the top and receives
        // this intent in onNewIntent instead of being recreated.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        for ((key,value )in msgData.entries) {
            intent.putExtra(key, value)
            Logger.d("IGTMessaging", "Receive:$key value:$value")
        }

        // A distinct request code for each notification stops FLAG_UPDATE_CURRENT from replacing
        // an earlier PendingIntent's extras with a later one's.
        val pendingIntent = PendingIntent.getActivity(this, uniqueInt /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.msg_icon)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // On Android 8 and later the channel must exist before notify is called. Creating the same
        // id again on each call adds no duplicate channel.
        val channel = NotificationChannel(channelId,
                "Sport Betting Channel ",
                NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(channel)

        notificationManager.notify(uniqueInt /* ID of notification */, notificationBuilder.build())
    }

    companion object {

        private const val TAG = "IGTFirebaseMsgService"
    }
}
