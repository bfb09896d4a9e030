/*
 * Pairs a mod id with its version string, which fromJson reads from the keys "modid" and
 * "version"; if either key is missing, JSONException is thrown.
 */
package com.welviro.core.model.server.status;

import org.json.JSONException;

public class ModEntry {
  private String modId;
  private String version;

  public ModEntry(String modId, String version) {
    this.modId = modId;
    this.version = version;
  }

  public static ModEntry fromJson(org.json.JSONObject json) throws JSONException {
    return new ModEntry(
      json.getString("modid"),
      json.getString("version")
    );
  }

  public String getVersion() {
    return version;
  }

  public String getModId() {
    return modId;
  }
}
