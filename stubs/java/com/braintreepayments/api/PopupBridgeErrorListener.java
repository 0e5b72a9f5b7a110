package com.braintreepayments.api;

/**
 * Stand-in for the popup bridge library's error callback (com.braintreepayments.api:popup-bridge,
 * not served).
 */
public interface PopupBridgeErrorListener {
  void onError(Exception error);
}
