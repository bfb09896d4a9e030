/*
 * Base for a version-specific client protocol. It holds the negotiated version, connection state,
 * brand, locale and connection, maps serverbound packet classes to numeric ids, and dispatches
 * incoming plugin messages by channel name to registered listeners. Subclasses register their
 * packet ids, implement connecting, reading input, ticking and sending, and pass plugin messages
 * to handlePluginMessage. A non-empty mod list marks the session as modded and installs a
 * handshake listener on the FML|HS channel that replies through sendPluginMessage.
 */
package com.welviro.core.protocols.base;

import com.welviro.core.model.Address;
import com.welviro.core.model.UserProfile;
import com.welviro.core.model.server.status.ModEntry;
import com.welviro.core.networking.MinecraftConnection;
import com.welviro.core.networking.PluginMessageListener;
import com.welviro.core.protocols.ConnectionState;
import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.protocols.fml.FmlHandshakeHandler;
import com.welviro.core.protocols.base.clientbound.play.InPluginMessage;
import com.welviro.core.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.ShortBufferException;

public abstract class BaseProtocol {
  private int protocolVersion;
  private ConnectionState state;
  private String brand;
  private String locale;
  private MinecraftConnection connection;
  private boolean modded;

  /**
   * A concurrent map, so listeners can be registered and looked up from different threads;
   * registering a channel again replaces its earlier listener.
   */
  private ConcurrentHashMap<String, PluginMessageListener> handlers = new ConcurrentHashMap<String, PluginMessageListener>();
  /**
   * Keyed by the exact runtime class, so a subclass of a registered packet class does not inherit
   * its id.
   */
  private HashMap<Class<? extends MCServerboundPacket>, Integer> packetIds = new HashMap<Class<? extends MCServerboundPacket>, Integer>();

  protected void registerPacket(Class<? extends MCServerboundPacket> clz, int id) {
    packetIds.put(clz, id);
  }

  public String getLocale() { return locale; }
  public int getProtocolVersion() { return protocolVersion; }
  /**
   * The state accessors share the instance lock, so a state set on one thread is visible to
   * another thread that reads it through getState.
   */
  synchronized
  public ConnectionState getState() { return state; }
  public String getBrand() { return brand; }
  public boolean isModded() { return modded; }
  /**
   * Returns null for any packet class that was never registered.
   */
  protected Integer getPacketId(MCServerboundPacket packet) {return packetIds.get(packet.getClass());}

  public void setLocale(String locale) { this.locale = locale; }
  public void setBrand(String brand) { this.brand = brand; }
  public void setProtocolVersion(int protocolVersion) { this.protocolVersion = protocolVersion; }
  synchronized
  public void setState(ConnectionState state) { this.state = state; }

  public void sendModList(List<ModEntry> modList) {
    // A null or empty list leaves modded false and registers no handshake listener.
    if (modList != null && modList.size() > 0) {
      modded = true;
      FmlHandshakeHandler handler = new FmlHandshakeHandler(this, modList);
      this.registerHandler("FML|HS", handler);
    }
  }

  public void registerHandler(String channel, PluginMessageListener handler) {
    handlers.put(channel, handler);
  }

  /**
   * This method is for subclasses to hook plugin message
   * replies and dispatch them how they want
   */
  protected void handlePluginMessage(InPluginMessage packet) throws IOException {
    String channel = packet.getChannel();
    Log.info("Handling plugin message for %s", channel);
    // A message on a channel with no listener is only logged and then dropped.
    PluginMessageListener handler = handlers.get(channel);
    if (handler != null){
      handler.onPluginMessage(packet);
    }
  }

  public abstract void connect(Address address, UserProfile profile);
  public abstract void processInput(BufferedInputStream inputStream) throws IOException, ShortBufferException;
  public abstract void sendPacket(MCServerboundPacket packet, BufferedOutputStream outputStream);
  public abstract void sendTabComplete(String message);
  public abstract void sendChatMessage(String message);
  public abstract void sendDelayed(String message, long delay);
  public abstract void sendPluginMessage(String channel, byte[] payload);
  public abstract void tick();

  public MinecraftConnection getConnection() { return connection; }
  public void setConnection(MinecraftConnection minecraftConnection) { connection = minecraftConnection; }
}
