package ie.imobile.extremepush.util;

import org.json.JSONObject;

/**
 * Stand-in for the push engagement SDK's request callback (ie.imobile.extremepush, not served).
 */
public interface XPCallbackHandler {
  void onSuccess(JSONObject response);

  void onFailure(JSONObject response);
}
