/*
 * Answers the FML|HS handshake: the first payload byte selects the message type, and each
 * recognized type gets a reply on the same channel through the protocol's sendPluginMessage. A
 * server hello is answered with a client hello echoing the server's version, followed by the
 * client's mod list. A server mod list is acknowledged with phase 2 and a type 3 message with
 * phase 3. Server acknowledgements of phases 2 and 3 are answered with phases 4 and 5.
 */
package com.welviro.core.protocols.fml;

import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.networking.PluginMessageListener;
import com.welviro.core.model.server.status.ModEntry;
import com.welviro.core.protocols.fml.message.FmlAck;
import com.welviro.core.protocols.fml.message.FmlModList;
import com.welviro.core.protocols.fml.message.clientbound.ServerHello;
import com.welviro.core.protocols.fml.message.serverbound.ClientHello;
import com.welviro.core.protocols.base.BaseProtocol;
import com.welviro.core.protocols.base.clientbound.play.InPluginMessage;
import com.welviro.core.util.Log;

import java.io.IOException;
import java.util.List;

public class FmlHandshakeHandler implements PluginMessageListener {
	private BaseProtocol protocol;
	private List<ModEntry> mods;
	
	public FmlHandshakeHandler(BaseProtocol protocol, List<ModEntry> mods) {
		this.protocol = protocol;
		this.mods = mods;
	}
	
	@Override
	public void onPluginMessage(InPluginMessage message) throws IOException {
		PacketBuffer payload = new PacketBuffer(message.getData());
		// readByte is signed, so the 0xFF type arrives as -1 and the case label below needs the
		// byte cast to match it.
		byte type = payload.readByte();
		// Unknown message types, and acknowledgements of phases other than 2 and 3, fall through
		// without any reply.
		switch (type) {
		case 0: // Server Hello
			Log.info("Recieved Server Hello");
			ServerHello sh = new ServerHello(payload);
			// The client hello must go out before the mod list, so these two sends stay in this
			// order.
			sendFmlMessage(new ClientHello(sh.getVersion()).toBytes());
			Log.info("Sent Client Hello");
			sendFmlMessage(new FmlModList(mods).toBytes());
			Log.info("Sent Mod List");
			
			break;
		case (byte) 0xFF:
			FmlAck ack = new FmlAck(payload);
			switch(ack.getType()) {
			case 2:
				sendFmlMessage(new FmlAck((byte) 4).toBytes());
				Log.info("Sent ACK");
				break;
			case 3:
				sendFmlMessage(new FmlAck((byte) 5).toBytes());
				Log.info("Sent ACK");
				break;
			}
			break;
		case 2:
			Log.info("Recieved Mod List");
			sendFmlMessage(new FmlAck((byte) 2).toBytes());
			Log.info("Sent ACK");
			break;
		case 3:
			sendFmlMessage(new FmlAck((byte) 3).toBytes());
			Log.info("Sent ACK");
			break;
		}
	}
	
	private void sendFmlMessage(byte[] payload) {
		protocol.sendPluginMessage("FML|HS", payload);
	}
}
