package ie.imobile.extremepush.api.model;

import java.util.Map;

/**
 * Stand-in for the push engagement SDK's message (ie.imobile.extremepush, not served): its id, its
 * campaign id and the data pairs it came with.
 */
public class Message {
  public final String id;
  public final String campaignId;
  public final Map<String, String> data;

  public Message(String id, String campaignId, Map<String, String> data) {
    this.id = id;
    this.campaignId = campaignId;
    this.data = data;
  }
}
