/*
 * Checked exception created with a packet length.
 */
package com.welviro.core.networking;

public class PacketTooLargeException extends Exception {
  public PacketTooLargeException(int length) {
  }
}
