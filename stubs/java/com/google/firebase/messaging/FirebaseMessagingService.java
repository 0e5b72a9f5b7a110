package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Google's push service base (firebase-messaging), which needs Google Play services
 * and Google's servers. The push service hands messages to onMessageReceived and new tokens to
 * onNewToken; the subclass overrides them.
 */
public class FirebaseMessagingService extends Service {

  public void onMessageReceived(RemoteMessage remoteMessage) {
  }

  public void onNewToken(String token) {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
