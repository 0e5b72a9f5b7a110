package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Google's push service client (firebase-messaging), which needs Google Play
 * services and Google's servers. The registration token is an id generated once on this device
 * and kept in its SharedPreferences; the Task comes from the served play-services-tasks.
 */
public class FirebaseMessaging {
  private static final String PREFERENCES = "com.google.firebase.messaging";
  private static final String TOKEN = "token";

  private static FirebaseMessaging instance;

  public static synchronized FirebaseMessaging getInstance() {
    if (instance == null) {
      instance = new FirebaseMessaging();
    }
    return instance;
  }

  public Task<String> getToken() {
    try {
      SharedPreferences preferences =
          currentApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
      String token = preferences.getString(TOKEN, null);
      if (token == null) {
        token = UUID.randomUUID().toString();
        preferences.edit().putString(TOKEN, token).apply();
      }
      return Tasks.forResult(token);
    } catch (Exception e) {
      return Tasks.forException(e);
    }
  }

  // getInstance() takes no context, so the application is asked of the running process.
  private static Context currentApplication() throws Exception {
    return (Context) Class.forName("android.app.ActivityThread")
        .getMethod("currentApplication")
        .invoke(null);
  }
}
