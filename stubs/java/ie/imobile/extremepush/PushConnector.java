/*
 * Builder.create must run before any static fcmShare call, because those calls go through the
 * single mPushConnector that create sets. All state is kept in memory in that one instance, so
 * nothing survives the process. The Builder's flags decide which paths run: delivery receipts,
 * in-app hand-off, inbox storage, badge callbacks and debug logging. Each time an inbox item is
 * added or marked read, the unread items are counted again and that count goes to the badge
 * listener.
 */
package ie.imobile.extremepush;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import ie.imobile.extremepush.api.model.Message;
import ie.imobile.extremepush.util.XPCallbackHandler;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push engagement SDK's connector (ie.imobile.extremepush, not served; the real
 * one needs the vendor's app key and server). It keeps what the app hands it (user id, events,
 * push token, subscription preferences, delivered and clicked messages), recognises its own push
 * messages by the {@link #KEY_ID} data pair, passes those carrying {@link #KEY_INAPP_DATA} to the
 * native in-app listener and keeps the others in its inbox, driving the inbox badge listener, and
 * hands the {@link #KEY_DEEPLINK} of a clicked message to the deep-link listener.
 */
public class PushConnector {
  public static final String KEY_ID = "xp_id";
  public static final String KEY_CAMPAIGN_ID = "xp_campaign_id";
  public static final String KEY_DEEPLINK = "xp_deeplink";
  public static final String KEY_INAPP_DATA = "inapp_data";

  private static final String TAG = "PushConnector";

  public static PushConnector mPushConnector;

  private static final List<String> exclusionList = new ArrayList<>();

  private final Builder settings;
  private final Application application;
  private String user;
  private String token;
  private final List<Map.Entry<String, String>> events = new ArrayList<>();
  private final JSONObject subscriptionPreferences = new JSONObject();
  private final List<InboxItem> inbox = new ArrayList<>();
  private final List<String> deliveredMessages = new ArrayList<>();
  private final List<String> clickedMessages = new ArrayList<>();

  private PushConnector(Builder settings, Application application) {
    this.settings = settings;
    this.application = application;
  }

  /** Screens (activity simple names) on which the SDK shows no messages of its own. */
  public static void addToExclusionList(String screen) {
    exclusionList.add(screen);
  }

  public static boolean isXpushMessage(Context context, RemoteMessage message) {
    return message.getData() != null && message.getData().containsKey(KEY_ID);
  }

  public static void fcmShareRemoteMessage(Context context, RemoteMessage remoteMessage) {
    mPushConnector.receive(context, remoteMessage);
  }

  public static void fcmShareToken(Context context, String token) {
    mPushConnector.log("token " + token);
    mPushConnector.token = token;
  }

  public void setUser(String user) {
    log("user " + user);
    this.user = user;
  }

  public void hitEvent(String name) {
    hitEvent(name, null);
  }

  public void hitEvent(String name, String value) {
    log("event " + name + " " + value);
    events.add(new AbstractMap.SimpleEntry<>(name, value));
  }

  /** Keeps the given subscription states (id to 1 or 0); an empty update fails. */
  public void updatePushSubscriptionPreferences(Activity activity, JSONObject preferences,
      XPCallbackHandler callback) {
    try {
      if (preferences.length() == 0) {
        callback.onFailure(new JSONObject().put("error", "no subscription preferences given"));
        return;
      }
      Iterator<String> keys = preferences.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        subscriptionPreferences.put(key, preferences.get(key));
      }
      callback.onSuccess(new JSONObject(subscriptionPreferences.toString()));
    } catch (JSONException e) {
      callback.onFailure(null);
    }
  }

  public void reportMessageDelivered(Message message) {
    if (settings.deliveryReceiptsEnabled) {
      log("delivered " + message.id);
      deliveredMessages.add(message.id);
    }
  }

  /** Keeps the click, marks the message read and opens its deep link, if it has one. */
  public void reportMessageClicked(Message message, String button) {
    log("clicked " + message.id + " " + button);
    clickedMessages.add(message.id);
    for (InboxItem item : inbox) {
      if (item.message == message && !item.read) {
        item.read = true;
        updateBadge(application);
      }
    }
    String deeplink = message.data != null ? message.data.get(KEY_DEEPLINK) : null;
    if (deeplink != null && settings.deeplinkListener != null) {
      settings.deeplinkListener.deeplinkReceived(deeplink, new WeakReference<>(application));
    }
  }

  /** The number of unread inbox messages. */
  public int getInboxBadge() {
    int unread = 0;
    for (InboxItem item : inbox) {
      if (!item.read) {
        unread++;
      }
    }
    return unread;
  }

  /** Lists the inbox messages; all are read once shown, and picking one clicks it. */
  public void openInbox(Activity activity) {
    final List<InboxItem> items = new ArrayList<>(inbox);
    CharSequence[] texts = new CharSequence[items.size()];
    for (int i = 0; i < items.size(); i++) {
      texts[i] = items.get(i).text;
    }
    activity.runOnUiThread(() -> {
      new AlertDialog.Builder(activity)
          .setTitle("Inbox")
          .setItems(texts, (dialog, which) -> reportMessageClicked(items.get(which).message, null))
          .show();
      for (InboxItem item : items) {
        item.read = true;
      }
      updateBadge(activity);
    });
  }

  public String getToken() {
    return token;
  }

  /** Events as name and value (null when none was given), oldest first. */
  public List<Map.Entry<String, String>> getEvents() {
    return Collections.unmodifiableList(events);
  }

  public List<String> getDeliveredMessages() {
    return Collections.unmodifiableList(deliveredMessages);
  }

  private void receive(Context context, RemoteMessage remoteMessage) {
    Map<String, String> data = remoteMessage.getData();
    Message message = new Message(data.get(KEY_ID), data.get(KEY_CAMPAIGN_ID), data);
    log("message " + message.id);
    if (data.containsKey(KEY_INAPP_DATA)) {
      if (settings.inAppEnabled && settings.nativeInappListener != null) {
        settings.nativeInappListener.nativeInappReceived(message);
      }
    } else if (settings.inboxEnabled) {
      RemoteMessage.Notification notification = remoteMessage.getNotification();
      String text = notification == null ? message.id
          : notification.getTitle() != null ? notification.getTitle() : notification.getBody();
      inbox.add(new InboxItem(message, text));
      updateBadge(context);
    }
  }

  private void updateBadge(Context context) {
    if (settings.inboxBadgeEnabled && settings.inboxBadgeUpdateListener != null) {
      settings.inboxBadgeUpdateListener.inboxBadgeUpdated(getInboxBadge(),
          new WeakReference<>(context));
    }
  }

  private void log(String message) {
    if (settings.debugLogs) {
      Log.d(TAG, message);
    }
  }

  private static class InboxItem {
    final Message message;
    final String text;
    boolean read;

    InboxItem(Message message, String text) {
      this.message = message;
      this.text = text;
    }
  }

  public static class Builder {
    /**
     * This stub stores the app key, sender id, server URL, start-session flag and
     * foreground-notification flag, but it never reads any of them. The real SDK needs its app key
     * and server to reach the vendor's backend.
     */
    private final String appKey;
    private final String senderId;
    private boolean debugLogs;
    private boolean inAppEnabled;
    private boolean inboxEnabled;
    private boolean startSessionEnabled;
    private boolean showForegroundNotifications;
    private boolean deliveryReceiptsEnabled;
    private boolean inboxBadgeEnabled;
    private String serverUrl;
    private DeeplinkListener deeplinkListener;
    private NativeInappListener nativeInappListener;
    private InboxBadgeUpdateListener inboxBadgeUpdateListener;

    public Builder(String appKey, String senderId) {
      this.appKey = appKey;
      this.senderId = senderId;
    }

    public Builder turnOnDebugLogs(boolean on) {
      debugLogs = on;
      return this;
    }

    public Builder setEnableInApp(boolean enabled) {
      inAppEnabled = enabled;
      return this;
    }

    public Builder setInboxEnabled(boolean enabled) {
      inboxEnabled = enabled;
      return this;
    }

    public Builder setEnableStartSession(boolean enabled) {
      startSessionEnabled = enabled;
      return this;
    }

    public Builder setShowForegroundNotifications(boolean show) {
      showForegroundNotifications = show;
      return this;
    }

    public Builder setDeliveryReceiptsEnabled(boolean enabled) {
      deliveryReceiptsEnabled = enabled;
      return this;
    }

    public Builder setInboxBadgeEnabled(boolean enabled) {
      inboxBadgeEnabled = enabled;
      return this;
    }

    public Builder setServerUrl(String url) {
      serverUrl = url;
      return this;
    }

    public Builder setDeeplinkListener(DeeplinkListener listener) {
      deeplinkListener = listener;
      return this;
    }

    public Builder setNativeInappListener(NativeInappListener listener) {
      nativeInappListener = listener;
      return this;
    }

    public Builder setInboxBadgeUpdateListener(InboxBadgeUpdateListener listener) {
      inboxBadgeUpdateListener = listener;
      return this;
    }

    public void create(Application application) {
      mPushConnector = new PushConnector(this, application);
    }
  }
}
