package ie.imobile.extremepush;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the push engagement SDK's inbox badge callback (ie.imobile.extremepush, not
 * served): PushConnector calls it with the number of unread inbox messages whenever it changes.
 */
public interface InboxBadgeUpdateListener {
  void inboxBadgeUpdated(int count, WeakReference<Context> context);
}
