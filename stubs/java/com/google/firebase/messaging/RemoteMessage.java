package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for Google's push message (firebase-messaging), which needs Google Play services and
 * Google's servers: the sender, the message id, the optional notification (title, body) and the
 * data pairs of one message handed over by the push service.
 */
public class RemoteMessage {
  private final String from;
  private final String messageId;
  private final Notification notification;
  private final Map<String, String> data;

  public RemoteMessage(String from, String messageId, Notification notification,
      Map<String, String> data) {
    this.from = from;
    this.messageId = messageId;
    this.notification = notification;
    this.data = data;
  }

  public String getFrom() {
    return from;
  }

  public String getMessageId() {
    return messageId;
  }

  public Notification getNotification() {
    return notification;
  }

  public Map<String, String> getData() {
    return data;
  }

  public static class Notification {
    private final String title;
    private final String body;

    public Notification(String title, String body) {
      this.title = title;
      this.body = body;
    }

    public String getTitle() {
      return title;
    }

    public String getBody() {
      return body;
    }
  }
}
