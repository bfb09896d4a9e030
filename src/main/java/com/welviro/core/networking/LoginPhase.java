/*
 * Connection stages; start reports CONNECTING_TO_SERVER first.
 */
package com.welviro.core.networking;

public enum LoginPhase {
  CONNECTING_TO_SERVER, AUTHENTICATING_WITH_MOJANG, SUCCESS, CONNECTED
}
