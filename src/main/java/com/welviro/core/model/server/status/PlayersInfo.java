package com.welviro.core.model.server.status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PlayersInfo {
  private int max;
  private int online;
  private List<SamplePlayer> sample;

  /**
   * "max" and "online" are required. "sample" is optional and gives an empty list when absent.
   */
  public static PlayersInfo fromJson(org.json.JSONObject top) throws JSONException {
    PlayersInfo pi = new PlayersInfo();

    pi.max = top.getInt("max");
    pi.online = top.getInt("online");
    pi.sample = new ArrayList<>();
    org.json.JSONArray sample = top.optJSONArray("sample");
    if (sample != null) {
      for (int i = 0; i < sample.length(); ++i) {
        SamplePlayer player = SamplePlayer.fromJson(sample.getJSONObject(i));
        if (player != null) {
          pi.sample.add(player);
        }
      }
    }
    return pi;
  }

  public int getOnline() {
    return online;
  }

  public int getMax() {
    return max;
  }
}
