/*
 * Forwards connection events from the core networking layer onto a ThreadedBus. Disconnect errors
 * and login-phase events go through postWithMode with mode 2. Server-initiated disconnects use
 * plain post.
 */
package com.welviro.android.networking.socket.connection

import com.welviro.android.eventBus.ThreadedBus
import com.welviro.core.events.ExceptionDisconnectEvent
import com.welviro.core.events.`in`.LoginPhaseEvent
import com.welviro.core.events.`in`.ServerInitiatedDisconnectEvent
import com.welviro.core.networking.ConnectionListener

class AndroidConnectionListener(protected var threadedBus: ThreadedBus) : ConnectionListener {
  override fun onDisconnectErrorEvent(exceptionDisconnectEvent: ExceptionDisconnectEvent) {
    threadedBus.postWithMode(exceptionDisconnectEvent, 2)
  }

  override fun onLoginPhase(event: LoginPhaseEvent) {
    threadedBus.postWithMode(event, 2)
  }

  override fun onServerInitiatedDisconnect(serverInitiatedDisconnectEvent: ServerInitiatedDisconnectEvent) {
    threadedBus.post(serverInitiatedDisconnectEvent)
  }
}
