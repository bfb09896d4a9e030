/*
 * Queries a server's status over a short-lived socket: a handshake asking for the status state, a
 * status request, then a length-prefixed JSON reply parsed into a StatusResponse, followed by a
 * ping and pong exchange. When no reply arrives, it reconnects and repeats the handshake with the
 * next protocol number from a fixed list. Each packet goes out as a VarInt length followed by the
 * encoded body. Every failure makes ping return null, and the socket is closed on every path.
 */
package com.welviro.core;

import com.welviro.core.model.Address;
import com.welviro.core.model.ProtocolVersion;
import com.welviro.core.model.chat.Language;
import com.welviro.core.model.server.StatusResponse;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.protocols.clientbound.ping.PingPacket;
import com.welviro.core.protocols.clientbound.ping.StatusResponsePacket;
import com.welviro.core.protocols.serverbound.handshake.NextState;
import com.welviro.core.protocols.serverbound.handshake.HandshakePacket;
import com.welviro.core.protocols.serverbound.misc.StatusRequestPacket;
import com.welviro.core.protocols.serverbound.misc.StatusPingPacket;
import com.welviro.core.util.Log;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatusPinger {
	/**
	 * Handshake and status request can both use id 0 because they are sent in different connection
	 * states; a class missing here is never sent.
	 */
	private static final Map<Class<? extends MCServerboundPacket>, Integer> packetIds = new HashMap();
	InetSocketAddress socketAddress;
	Socket socket;
	DataOutputStream output;
	DataInputStream input;
	/**
	 * JSON text of the last status reply, kept after ping returns.
	 */
	String rawStatus;
	ProtocolVersion protocolVersion;

	// Protocol versions tried one after another until the server answers the handshake
	private int[] protocolIds = {498, 490, 485, 480, 477, 404, 401, 393, 340, 338, 316, 210, 110};

	Address address;
	Language language;

	static {
		packetIds.put(StatusRequestPacket.class, 0);
		packetIds.put(StatusPingPacket.class, 1);
		packetIds.put(HandshakePacket.class, 0);
	}

	public StatusPinger(Address address, ProtocolVersion protocolVersion, Language language) {
		this.address = address;
		this.protocolVersion = protocolVersion;
		this.language = language;

	}

	/**
	 * Frames the packet as its encoded length written as a VarInt, then the encoded bytes; an
	 * unmapped packet is only logged and nothing is written.
	 */
	private void sendPacket(MCServerboundPacket packet) throws IOException {
		Integer id = getPacketId(packet);
		if(id != null) {
			byte[] data = packet.encode(id);

			VarIntIO.writeVarInt(data.length, this.output);
			this.output.write(data);
		}else{
			Log.trace("ID not found for %s", packet.getClass().getSimpleName());
		}
	}

	/**
	 * Pings the server and retrieves the status
	 * in the form of a StatusResponse.
	 * @return The server's status, or null on failure.
	 */
	public StatusResponse ping() {
		try {
			// Optimal mc protocol version tries
			int protocolIndex = -1;
			boolean reconnect = true;
			int length = 0;

			if(this.protocolVersion == null){
				Log.warn("Couldn't resolve the server version");
				protocolIndex = 0;
			}else{
				Log.warn("Server Ping Version %s", this.protocolVersion.getVersionNumber());
			}

			while(true){
				try {
					// Each retry needs a fresh socket, because the server has already received a
					// handshake on the old one.
					if (reconnect) {
						socketAddress = new InetSocketAddress(address.getHost(), address.getPort());
						if (socket != null) socket.close();
						socket = new Socket();
						socket.connect(socketAddress);
						// Reads wait at most one second, so a server that ignores an unsupported
						// version gives a timeout here rather than hanging.
						socket.setSoTimeout(1000);

						this.output = new DataOutputStream(socket.getOutputStream());
						this.input = new DataInputStream(socket.getInputStream());

						int protocol = this.protocolVersion != null ?this.protocolVersion.getVersionNumber() : 0;
						// Example: with a known version the first try sends that number, and after
						// one failed read protocolIndex becomes 0 and 498 is sent.
						if(protocolIndex > -1 && protocolIndex < this.protocolIds.length || this.protocolVersion == null){
							protocol = this.protocolIds[protocolIndex];
						}

						Log.warn("Try %s %s", protocolIndex + 2 /*-1 + 2 = 1*/, protocol);
						sendPacket(new HandshakePacket(protocol, this.address.getHost(), (char) this.address.getPort(), NextState.STATUS));
						sendPacket(new StatusRequestPacket());
					}
					// Only reading the reply length is retried; SocketTimeoutException is an
					// IOException, so a timeout here also moves on to the next protocol number.
					try{
						length = VarIntIO.readVarInt(this.input);
						reconnect = false;
						break;
					}catch(IOException e){
						if(protocolIndex < this.protocolIds.length){
							protocolIndex++;
							reconnect = true;
							continue;
						}
						// Once protocolIndex has passed through the whole list, the read error is
						// rethrown, and the catches below make ping return null.
						throw e;
					}
				}catch(SocketTimeoutException e){
					return null;
				}catch(IllegalStateException e){
					return null;
				}catch(IOException e){
					return null;
				}
			}

			byte[] responseData = readPacketData(length);

			PacketBuffer buffer = new PacketBuffer(responseData);
			// The status packet must carry id 0; any other id throws, and ping returns null.
			rawStatus = this.readStatusPacket(buffer).getText();

			Log.debug("Raw Status for %1$s : %2$s", this.address.getAddress(), rawStatus);

			StatusResponse response = new StatusResponse(new JSONObject(rawStatus), language);
			response.updateTimestamp();

			// The pong's contents are read and its id checked, but the returned status does not
			// depend on them.
			sendPacket(new StatusPingPacket());
			length          = VarIntIO.readVarInt(this.input);
			responseData    = readPacketData(length);

			buffer          = new PacketBuffer(responseData);
			this.readPongPacket(buffer).getLatency();

			return response;
		}catch(SocketTimeoutException e){
			return null;
		}catch(IllegalStateException e){
			return null;
		}catch(IOException e){
			return null;
		}catch(Exception e) {
			return null;
		}finally {
			// Closing here covers success as well, so the socket lives only for one ping call.
			try {
				if (socket != null) socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Reads exactly length bytes, looping because one read may return fewer than asked; ending
	 * early throws EOFException.
	 */
	private byte[] readPacketData(int length) throws IOException {
		if(length < 0){
			throw new IOException(String.format("Invalid packet length %s", length));
		}
		// The initial capacity is capped at 8192, so a huge length claimed by the peer does not
		// allocate all at once.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while(remaining > 0){
			int read = this.input.read(chunk, 0, Math.min(chunk.length, remaining));
			if(read < 0){
				throw new EOFException();
			}
			out.write(chunk, 0, read);
			remaining -= read;
		}
		return out.toByteArray();
	}

	private StatusResponsePacket readStatusPacket(PacketBuffer buffer) throws IOException {
		checkPacketId(buffer, 0);
		return new StatusResponsePacket(buffer);
	}

	private Integer getPacketId(MCServerboundPacket packet) {
		return packetIds.get(packet.getClass());
	}

	private PingPacket readPongPacket(PacketBuffer buffer) throws IOException {
		checkPacketId(buffer, 1);
		return new PingPacket(buffer);
	}

	/**
	 * Consumes the leading VarInt id from the buffer, leaving it at the packet body for the
	 * constructor that follows.
	 */
	private void checkPacketId(PacketBuffer buffer, int expectedId) throws IOException {
		int id = buffer.readVarInt();

		if(id != expectedId){
			throw new IOException(String.format("Unexpected Response: expected %s got %s", expectedId, id));
		}
	}


}
