package ie.imobile.extremepush;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the push engagement SDK's deep-link callback (ie.imobile.extremepush, not served):
 * PushConnector calls it with the link of a message the user opened.
 */
public interface DeeplinkListener {
  void deeplinkReceived(String url, WeakReference<Context> context);
}
