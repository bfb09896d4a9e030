/*
 * Callbacks that MinecraftConnection fires on login-phase changes, error disconnects and
 * server-initiated disconnects; each runs on the calling thread while that connection is locked.
 */
package com.welviro.core.networking;

import com.welviro.core.events.ExceptionDisconnectEvent;
import com.welviro.core.events.in.LoginPhaseEvent;
import com.welviro.core.events.in.ServerInitiatedDisconnectEvent;

public interface ConnectionListener {
  void onDisconnectErrorEvent(ExceptionDisconnectEvent event);

  void onLoginPhase(LoginPhaseEvent event);

  void onServerInitiatedDisconnect(ServerInitiatedDisconnectEvent event);
}
