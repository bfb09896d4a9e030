/*
 * Owns one socket session with a server and the two worker threads around it. start connects on a
 * background thread, sets running, launches a reader thread feeding the protocol and a writer
 * thread draining queued packets, then calls protocol.connect. Every shutdown path goes through
 * closeConnection, which clears running, interrupts both workers and closes the socket. Once the
 * user or server has ended the session, selfDisconnected suppresses error events.
 */
package com.welviro.core.networking;

import com.welviro.core.events.ExceptionDisconnectEvent;
import com.welviro.core.events.in.LoginPhaseEvent;
import com.welviro.core.events.in.ServerInitiatedDisconnectEvent;
import com.welviro.core.events.out.SelfDisconnectEvent;
import com.welviro.core.model.Address;
import com.welviro.core.model.UserProfile;
import com.welviro.core.model.chat.Language;
import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.protocols.base.BaseProtocol;

import static com.welviro.core.util.Log.error;
import static com.welviro.core.util.Log.info;
import static com.welviro.core.util.Log.infoWithException;
import static com.welviro.core.util.Log.warn;
import static com.welviro.core.util.Log.warnWithException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MinecraftConnection {
  /**
   * 20000 ms limits socket.connect only; no read timeout is set here.
   */
  private final static int SOCKET_TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(20);
  private OutgoingMinecraftRunnable outgoingMinecraftRunnable;
  private Thread listenInThread;
  private Thread queueOutThread;

  private BaseProtocol protocol;
  private Socket socket;
  private boolean running = false;

  private UserProfile user;
  private UUID clientID;
  protected Address serverAddress;

  private IncomingMinecraftRunnable incomingPacketRunnable;
  /**
   * Set by server or user disconnects and never cleared, so error events stay suppressed for the
   * rest of this object's life.
   */
  private boolean selfDisconnected;

  private LoginPhase loginPhase;
  private ConnectionListener connectionListener;

  public LoginPhase getLoginPhase() {
    return loginPhase;
  }

  public OutgoingMinecraftRunnable getOutgoingMinecraftRunnable() {
    return outgoingMinecraftRunnable;
  }

  private void closeConnection() {
    // running goes false first so both worker loops stop at their next check. The interrupts then
    // wake the writer from its poll or sleep, and closing the socket breaks the reader out of a
    // blocking read.
    setRunning(false);

    if (listenInThread != null) {
      listenInThread.interrupt();
    }

    if (queueOutThread != null) {
      queueOutThread.interrupt();
    }

    if (socket != null && !socket.isClosed()) {
      try {
        socket.close();
      } catch (IOException e) {
        infoWithException(e, "Error closing socket");
      }
      // Nulling the socket makes later calls, such as the reader's own disconnect after this
      // close, skip the block.
      socket = null;
    }
  }

  private void launchIncomingThread(BufferedInputStream inputStream) {
    incomingPacketRunnable = new IncomingMinecraftRunnable(this, inputStream);
    listenInThread = new Thread(this.incomingPacketRunnable);
    listenInThread.start();
  }

  private void launchOutgoingThread(BufferedOutputStream outputStream) {
    outgoingMinecraftRunnable = new OutgoingMinecraftRunnable(this, outputStream);
    queueOutThread = new Thread(this.outgoingMinecraftRunnable);
    queueOutThread.start();
  }

  /**
   * Opens a connection with the given {@link Address} and sets up packet
   * listeners
   */
  private void openConnection() throws IOException, UnresolvedAddressException, UnsupportedAddressTypeException {
    info("Opening connection!");

    socket = new Socket();

    try {
      socket.connect(serverAddress.toInetSocketAddress(), SOCKET_TIMEOUT_MS);
      // running must be true before the workers start, or their loops would exit immediately.
      running = true;
      launchIncomingThread(new BufferedInputStream(socket.getInputStream()));
      launchOutgoingThread(new BufferedOutputStream(socket.getOutputStream()));
    } catch (IllegalArgumentException e) {
      initiateConnectionDisconnect(e, false);
    }
  }

  private void setDisconnecting() {
    selfDisconnected = true;
    warn("Disconnecting from server.");
  }

  public MinecraftConnection(Address address, UserProfile user, UUID clientID, ConnectionListener connectionListener) {
    this.user = user;
    this.clientID = clientID;
    this.serverAddress = address;
    selfDisconnected = false;
    this.connectionListener = connectionListener;
  }

  /**
   * The listener is called on the caller's thread while this connection is locked.
   */
  public synchronized void changeLoginPhase(LoginPhase phase) {
    this.loginPhase = phase;
    this.connectionListener.onLoginPhase(new LoginPhaseEvent(phase));
  }

  public BaseProtocol getProtocol() {
    return protocol;
  }

  public Socket getSocket() {
    return socket;
  }

  public UserProfile getUser() {
    return user;
  }

  /**
   * Notifies the listener only for errors raised while no user or server disconnect is under way;
   * the connection is closed in every case.
   */
  public synchronized void initiateConnectionDisconnect(Exception exception, boolean wasError) {
    if (wasError && !isSelfDisconnected()) {
      this.connectionListener.onDisconnectErrorEvent(new ExceptionDisconnectEvent(exception));
      warnWithException(exception, "Disconnection due to protocol error.");
    }

    closeConnection();

  }

  protected synchronized void initiateServerSidedDisconnect(String message, Language language) {
    error("Disconnected from session by server!");
    // selfDisconnected is set before closing so the reader's resulting failure is not reported as
    // an error. The listener hears of the server disconnect only after the socket is closed.
    this.setDisconnecting();
    closeConnection();
    this.connectionListener.onServerInitiatedDisconnect(new ServerInitiatedDisconnectEvent(message, language));
  }
  /**
   * Same as a server disconnect, but no listener event is fired.
   */
  protected synchronized void initiateUserDisconnect(SelfDisconnectEvent selfDisconnectEvent) {
    error("Disconnected from session by user!");
    this.setDisconnecting();
    closeConnection();
  }

  public boolean isSelfDisconnected() {
    return selfDisconnected;
  }

  /**
   * Packets queued before openConnection has created the writer are dropped.
   */
  public void queuePacket(MCServerboundPacket packet) {
    if (this.getOutgoingMinecraftRunnable() != null) {
      this.getOutgoingMinecraftRunnable().enqueue(packet);
    }
  }

  public synchronized boolean running() {
    return running;
  }

  public void setProtocol(BaseProtocol protocol) {
    this.protocol = protocol;
  }

  public synchronized void setRunning(boolean running) {
    this.running = running;
  }

  /**
   * Launches this connection in a new thread.
   */
  public void start() {
    // protocol must be set through setProtocol before start, because this thread and the reader
    // both call it.
    new Thread() {
      @Override
      public void run() {
        info("Starting MCCON launch");
        changeLoginPhase(LoginPhase.CONNECTING_TO_SERVER);
        // Connect to the server
        try {
          // Open connection with the serverbound packet distributor
          openConnection();
          protocol.connect(serverAddress, user);
        } catch (ConnectException | UnknownHostException | UnresolvedAddressException | UnsupportedAddressTypeException | SocketTimeoutException e) {
            // Failures to reach the server pass wasError false, so no error event fires; any other
            // IOException is reported through onDisconnectErrorEvent.
            initiateConnectionDisconnect(e, false);
        } catch (IOException e) {
          initiateConnectionDisconnect(e, true);
        }

        info("MCCON successfully launched");

      }
    }.start();
  }
}
