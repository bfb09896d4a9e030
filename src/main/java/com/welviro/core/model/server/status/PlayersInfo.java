/*
 * Parses the players section of a status reply. max and online are required integers, while the
 * optional sample array yields one SamplePlayer per element, in order.
 */
package com.welviro.core.model.server.status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PlayersInfo {
  private int max;
  private int online;
  private List<SamplePlayer> sample;

  public static PlayersInfo fromJson(org.json.JSONObject top) throws JSONException {
    PlayersInfo playersInfo = new PlayersInfo();

    playersInfo.max = top.getInt("max");
    playersInfo.online = top.getInt("online");
    // sample starts as an empty list, so an absent array gives an empty list rather than null.
    playersInfo.sample = new ArrayList<>();
    org.json.JSONArray sample = top.optJSONArray("sample");
    if (sample != null) {
      for (int i = 0; i < sample.length(); ++i) {
        SamplePlayer player = SamplePlayer.fromJson(sample.getJSONObject(i));
        if (player != null) {
          playersInfo.sample.add(player);
        }
      }
    }
    return playersInfo;
  }

  public int getOnline() {
    return online;
  }

  public int getMax() {
    return max;
  }
}
