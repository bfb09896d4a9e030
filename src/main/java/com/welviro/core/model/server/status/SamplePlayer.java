/*
 * One listed player from a status reply, with name and id read as required strings; a missing key
 * throws JSONException.
 */
package com.welviro.core.model.server.status;

import org.json.JSONException;

public class SamplePlayer {
  private String name;
  private String id;

  public static SamplePlayer fromJson(org.json.JSONObject json) throws JSONException {
    SamplePlayer samplePlayer = new SamplePlayer();
    samplePlayer.name = json.getString("name");
    samplePlayer.id = json.getString("id");
    return samplePlayer;
  }
}
