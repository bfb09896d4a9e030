/*
 * Holds one server status reply built from its JSON object. The description becomes a Chat, and
 * the players, version and mod-list sections are handed to their own fromJson factories. A missing
 * optional section leaves its field null. A timestamp set by updateTimestamp drives isStale, which
 * treats the reply as outdated two minutes later.
 */
package com.welviro.core.model.server;

import com.welviro.core.model.chat.Chat;
import com.welviro.core.model.chat.ChatMessage;
import com.welviro.core.model.chat.Language;
import com.welviro.core.model.chat.parser.JsonChatParser;
import com.welviro.core.model.server.status.ModInfo;
import com.welviro.core.model.server.status.PlayersInfo;
import com.welviro.core.model.server.status.VersionInfo;

import static com.welviro.core.util.Log.info;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class StatusResponse {
  private static final long CACHE_DURATION_MS = TimeUnit.MINUTES.toMillis(2);
  private transient Chat description;

  private String favicon;

  private PlayersInfo players;
  private VersionInfo version;
  private ModInfo modInfo;
  private transient String rawDescription;
  private transient boolean parsed;
  private boolean stale;
  private long timestamp;

  public StatusResponse() { }

  public void updateTimestamp() {
    this.timestamp = System.currentTimeMillis();
  }

  public String getRawDescription() {
    return rawDescription;
  }

  public String getFavicon() {
    return favicon;
  }

  public Chat getDescription() {
    return description;
  }

  public ModInfo getModInfo() {
    return modInfo;
  }

  public PlayersInfo getPlayers() {
    return players;
  }

  public VersionInfo getVersion() {
    return version;
  }

  public boolean isParsed() {
    return parsed;
  }

  public boolean isStale() {
    if (stale) {
      return true;
    }

    // Worked case: with a timestamp of 1000, any call after 121000 ms returns true. A timestamp
    // that was never set stays 0, so a fresh object counts as stale at once.
    if (System.currentTimeMillis() > timestamp + CACHE_DURATION_MS) {
      stale = false;
      return true;
    }

    return false;
  }

  public StatusResponse(org.json.JSONObject top, Language language) throws JSONException {
    // The description may arrive as a JSON chat object or as a plain string; any other type leaves
    // description null. favicon is null when the key is absent.
    Object desc = top.opt("description");
    if (desc instanceof org.json.JSONObject) {
      this.description = new JsonChatParser((org.json.JSONObject) desc, language).getChat();
    } else if (desc instanceof String) {
      this.description = new ChatMessage((String) desc, language).getChat();
    }

    this.favicon = top.optString("favicon", null);

    // PlayersInfo and VersionInfo require their numeric fields, so a section that is present but
    // incomplete throws JSONException out of this constructor.
    org.json.JSONObject playersObj = top.optJSONObject("players");
    if (playersObj != null) {
      this.players = PlayersInfo.fromJson(playersObj);
    }

    org.json.JSONObject versionParent = top.optJSONObject("version");
    if (versionParent != null) {
      this.version = VersionInfo.fromJson(versionParent);
    }

    // The modinfo section is logged in full before parsing, and a malformed mod entry aborts the
    // whole constructor with JSONException.
    org.json.JSONObject modInfoJson = top.optJSONObject("modinfo");
    if (modInfoJson != null) {
      info("Parsing modinfo: %s", modInfoJson.toString());
      this.modInfo = ModInfo.fromJson(modInfoJson);
    }
  }
}
