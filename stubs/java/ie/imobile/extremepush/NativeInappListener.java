package ie.imobile.extremepush;

import ie.imobile.extremepush.api.model.Message;

/**
 * Stand-in for the push engagement SDK's native in-app callback (ie.imobile.extremepush, not
 * served): PushConnector hands it each in-app message for the app to show itself.
 */
public interface NativeInappListener {
  void nativeInappReceived(Message message);
}
