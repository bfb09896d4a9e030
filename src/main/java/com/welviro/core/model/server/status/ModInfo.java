/*
 * Builds the mod-list summary from a status reply's modinfo object. It reads the required type and
 * turns each element of the required modList array into a ModEntry, keeping array order.
 */
package com.welviro.core.model.server.status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ModInfo {
  private String type;
  private List<ModEntry> modList;

  /**
   * An element that is not an object, or that lacks a key, aborts the whole parse.
   */
  public static ModInfo fromJson(org.json.JSONObject forgeInfo) throws JSONException {
    ModInfo modInfo = new ModInfo();
    modInfo.type = forgeInfo.getString("type");
    modInfo.modList = new ArrayList<>();
    org.json.JSONArray array = forgeInfo.getJSONArray("modList");
    if (array != null) {
      for (int i = 0; i < array.length(); ++i) {
        ModEntry entry = ModEntry.fromJson(array.getJSONObject(i));
        if (entry != null) {
          modInfo.modList.add(entry);
        }
      }
    }
    return modInfo;
  }

  public List<ModEntry> getModList() {
    return modList;
  }
}
