/*
 * Writer loop run on the connection's outgoing thread. enqueue adds packets to a DelayQueue, so
 * each packet is released only once its own delay expires. processQueue then sends the packets one
 * by one through the protocol while the connection reports running.
 */
package com.welviro.core.networking;

import com.welviro.core.protocols.MCServerboundPacket;

import static com.welviro.core.util.Log.debug;
import static com.welviro.core.util.Log.error;
import static com.welviro.core.util.Log.info;
import static com.welviro.core.util.Log.trace;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.TimeUnit;

public class OutgoingMinecraftRunnable extends ConnectionRunnable {
  private static final TimeUnit POLL_UNIT = TimeUnit.SECONDS;
  private BufferedOutputStream outputStream;
  private DelayQueue<MCServerboundPacket> packetQueue = new DelayQueue<>();

  private void sendPacket(MCServerboundPacket packet) throws IOException {
    if (outputStream != null) {
      getProtocol().sendPacket(packet, outputStream);
    }
  }

  public OutgoingMinecraftRunnable(MinecraftConnection connection, BufferedOutputStream outputStream) {
    super(connection);
    this.outputStream = outputStream;
  }

  public void enqueue(MCServerboundPacket packet) {
    debug("Queued %s", packet.getClass().toString());
    packetQueue.add(packet);
  }

  public void processQueue() {
    info("Firing up!");
    while (getConnection().running()) {
      try {

        // Waits up to 180 seconds for an expired packet; a null result just loops back to recheck
        // running.
        MCServerboundPacket packet = packetQueue.poll(180, POLL_UNIT);
        if (packet != null) {
          sendPacket(packet);
        }

        // A 6 ms pause follows every poll, whether or not a packet was sent.
        Thread.sleep(6);

      } catch (InterruptedException e) {
        // closeConnection clears running before interrupting, so after this the loop exits.
        error("Interruptted while waiting for a packet to clear");
      } catch (IOException e) {
        // A failed write is only traced, and the packet is not retried.
        trace("Failed to send packet!");
      }
    }

    info("Winding down!");

  }


  @Override
  public void run() {
    this.processQueue();
  }
}
