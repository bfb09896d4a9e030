/*
 * Callback for incoming plugin messages; it may throw IOException to its caller.
 */
package com.welviro.core.networking;

import com.welviro.core.protocols.base.clientbound.play.InPluginMessage;

import java.io.IOException;

public interface PluginMessageListener {

  void onPluginMessage(InPluginMessage message) throws IOException;

}
