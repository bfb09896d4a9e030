/*
 * Reader loop run on the connection's incoming thread. While the connection reports running, it
 * hands the buffered socket stream to the protocol's processInput, one call at a time. Exceptions
 * end the loop and map to disconnect calls.
 */
package com.welviro.core.networking;

import static com.welviro.core.util.Log.info;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.nio.BufferUnderflowException;
import java.nio.channels.ClosedByInterruptException;

import javax.crypto.ShortBufferException;

public class IncomingMinecraftRunnable extends ConnectionRunnable {
  private BufferedInputStream inputStream;



  public IncomingMinecraftRunnable(MinecraftConnection connection, BufferedInputStream inputStream) {
    super(connection);
    this.inputStream = inputStream;
  }


  @Override
  public void run() {
    info("Firing up!");

    if (inputStream != null) {

      try {
        info("Starting InputStream Cycle");
        while(getConnection().running()) {

          getProtocol().processInput(inputStream);

        }

      } catch (BufferUnderflowException e) {
        // Terminating stream.
      } catch (SocketException socketException) {
        // A socket error, including the one a blocked read gets when closeConnection closes the
        // socket, disconnects without an error event.
        getConnection().initiateConnectionDisconnect(socketException, false);
      } catch (ClosedByInterruptException exception) {
        getConnection().initiateConnectionDisconnect(exception, true);
      } catch (IOException e) {
        // Other I/O failures count as errors, so the listener hears of them unless the user or
        // server disconnected first.
        getConnection().initiateConnectionDisconnect(e, true);
        
      } catch (ShortBufferException e) {
        e.printStackTrace();
      }
    }

    info("Winding down!");


  }
}
