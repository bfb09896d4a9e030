/*
 * Abstract plugin message: subclasses supply the channel name and data bytes.
 */
package com.welviro.core.protocols.base.clientbound.play;

public abstract class InPluginMessage {
	public abstract String getChannel();
	public abstract byte[] getData();
}
