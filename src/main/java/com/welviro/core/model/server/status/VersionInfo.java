/*
 * Server version from a status reply, made of a required name string and protocol number; toString
 * renders both, for example Version{name='x', protocol=5}.
 */
package com.welviro.core.model.server.status;

import org.json.JSONException;

public class VersionInfo {
  private String name;
  private int protocol;

  public static VersionInfo fromJson(org.json.JSONObject json) throws JSONException {
    VersionInfo version = new VersionInfo();
    version.name = json.getString("name");
    version.protocol = json.getInt("protocol");
    return version;
  }

  @Override
  public String toString() {
    return "Version{" +
      "name='" + name + "'" +
      ", protocol=" + protocol +
      "}";
  }

  public int getProtocol() {
    return protocol;
  }
}
