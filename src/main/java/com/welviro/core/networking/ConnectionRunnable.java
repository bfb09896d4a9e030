/*
 * Base for the connection's worker runnables. getProtocol reads the protocol from the connection
 * on every call, so a later setProtocol is seen by running workers.
 */
package com.welviro.core.networking;

import com.welviro.core.protocols.base.BaseProtocol;

public abstract class ConnectionRunnable implements Runnable {
  public MinecraftConnection getConnection() {
    return this.connection;
  }

  public BaseProtocol getProtocol() {
    return this.getConnection().getProtocol();
  }

  private MinecraftConnection connection;

  public ConnectionRunnable(MinecraftConnection connection) {
    this.connection = connection;
  }
}
