/*
 * Implements protocol version 47 on top of GameProtocol for a MinecraftConnection. registerPackets
 * maps outgoing packet classes to ids. serializePacket looks up the id, encodes the packet and,
 * once compression is on, frames it in compress. Incoming bytes pass through decodePayload, which
 * undoes that framing, and dispatchPacket then routes each packet by connection state and id to
 * the GameListener or to internal handlers. Both directions share the compression threshold and
 * flag, which change only when handleSetCompression reads a threshold other than -1.
 */
package com.welviro.core.protocols.v47;

import com.welviro.core.GameListener;
import com.welviro.core.networking.MinecraftConnection;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.ConnectionState;
import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.protocols.game.GameProtocol;
import com.welviro.core.protocols.clientbound.login.DisconnectPacket;
import com.welviro.core.protocols.clientbound.login.LoginSuccessPacket;
import com.welviro.core.protocols.clientbound.play.DisplayScorePacket;
import com.welviro.core.protocols.clientbound.play.TabCompletePacket;
import com.welviro.core.protocols.serverbound.handshake.HandshakePacket;
import com.welviro.core.protocols.serverbound.login.LoginStartPacket;
import com.welviro.core.protocols.serverbound.misc.StatusRequestPacket;
import com.welviro.core.protocols.serverbound.misc.StatusPingPacket;
import com.welviro.core.protocols.serverbound.play.ChatMessagePacket;
import com.welviro.core.protocols.v47.clientbound.login.SetCompressionPacket;
import com.welviro.core.protocols.v47.clientbound.login.VarIntEncryptionRequest;
import com.welviro.core.protocols.v47.clientbound.play.ReducedDebugJoinGamePacket;
import com.welviro.core.protocols.v47.clientbound.play.PositionedChatMessagePacket;
import com.welviro.core.protocols.v47.clientbound.play.VarIntUpdateHealthPacket;
import com.welviro.core.protocols.v47.clientbound.play.PlayerListPacket;
import com.welviro.core.protocols.v47.clientbound.play.PlayerPositionPacket;
import com.welviro.core.protocols.v47.clientbound.play.PluginMessagePacket;
import com.welviro.core.protocols.v47.clientbound.play.ScoreboardObjectivePacket;
import com.welviro.core.protocols.v47.clientbound.play.TeamsPacket;
import com.welviro.core.protocols.v47.clientbound.play.UpdateScorePacket;
import com.welviro.core.protocols.v47.clientbound.play.VarIntKeepAlivePacket;
import com.welviro.core.protocols.v47.serverbound.login.OutEncryptionResponsePacket;
import com.welviro.core.protocols.v47.serverbound.play.OutClientStatusPacket;
import com.welviro.core.protocols.v47.serverbound.play.OutPlayerPositionPacket;
import com.welviro.core.protocols.v47.serverbound.play.OutPluginMessagePacket;
import com.welviro.core.protocols.v47.serverbound.play.OutTabCompletePacket;
import com.welviro.core.protocols.v47.serverbound.play.OutClientSettingsPacket;
import com.welviro.core.protocols.v47.serverbound.play.OutKeepAlivePacket;
import com.welviro.core.util.Charsets;
import com.welviro.core.util.Compressor;
import com.welviro.core.util.Decompressor;
import com.welviro.core.util.Log;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;

public class GameProtocolHandler extends GameProtocol {
    /**
     * This is zero until a set-compression packet arrives. compress uses it to choose which
     * packets to compress, and decompress uses it to reject compressed packets that declare a
     * smaller size.
     */
    private int compressionThreshold;
    /**
     * While this is true, serializePacket waits after encoding, checking again every 3 ms.
     */
    private boolean paused = false;
    private boolean compressionEnabled = false;
    /**
     * Every compress call reuses this scratch buffer and resets it after copying the frame out, so
     * frames never pile up in it.
     */
    private ByteArrayOutputStream compressedBuffer = new ByteArrayOutputStream();
    private Compressor compressor;
    private Decompressor decompressor;

    /**
     * Delegates to the four-argument constructor with no GameListener.
     */
    public GameProtocolHandler(MinecraftConnection connection, String brand, String locale) {
        this(connection, brand, locale, null);
    }

    /**
     * The position is applied before anything is queued, so the echoed position already carries
     * the server's values.
     */
    public void handlePlayerPosition(PlayerPositionPacket p) {
        applyPosition(p);
        if(isAwaitingFirstPosition()) {
            Log.info("Recieved First Position Packet");
            // The flag is cleared first, so later position packets only update the stored
            // position.
            setAwaitingFirstPosition(false);
            // The queue order is: a position echo (on ground, ignoreState false), client status 0,
            // client settings with the locale, then the brand on the MC|Brand channel, encoded
            // with Charsets.DEFAULT.
            getConnection().queuePacket(new OutPlayerPositionPacket(getPlayerPosition(), true, false));
            getConnection().queuePacket(new OutClientStatusPacket(0));
            getConnection().queuePacket(new OutClientSettingsPacket(getLocale()));
            getConnection().queuePacket(new OutPluginMessagePacket("MC|Brand", getBrand().getBytes(Charsets.DEFAULT)));
        }
    }


    /**
     * Each component is passed with its own relative flag from the packet, and PlayerPosition
     * applies the flag.
     */
    protected void applyPosition(PlayerPositionPacket p) {
        getPlayerPosition().setX(p.getX(), p.isRelX());
        getPlayerPosition().setY(p.getY(), p.isRelY());
        getPlayerPosition().setZ(p.getZ(), p.isRelZ());
        getPlayerPosition().setPitch(p.getPitch(), p.isRelPitch());
        getPlayerPosition().setYaw(p.getYaw(), p.isRelYaw());
    }


    /**
     * Returns true only for the encryption response; every other packet class returns false.
     */
    @Override
    protected boolean needsEncryption(MCServerboundPacket packet) {
        return (packet instanceof OutEncryptionResponsePacket);
    }

    @Override
    public byte[] serializePacket(MCServerboundPacket packet) throws IOException {
        // Ids come from registerPackets. An unregistered class is logged at trace level and fails
        // with an IOException that has no message.
        Integer id = getPacketId(packet);
        if(id == null) {
            Log.trace("No id registered for %s!", packet.getClass());
            throw new IOException();
        }
        // Encoding happens before the pause wait, so the bytes reflect state at call time, not at
        // release.
        byte[] enc = packet.encode(id);
        while(paused) {
            try {
                Thread.sleep(3);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Packets serialized before compression is enabled go out without the data-length prefix.
        return compressionEnabled ? compress(enc) : enc;
    }

    @Override
    public void tick() {
        // Every tick sends an OutClientStatusPacket with value 0.
        sendPacket(new OutClientStatusPacket(0));
    }

    @Override
    public void registerPackets() {
        // Ids repeat across classes because each class is sent in a different connection state;
        // 0x0, for example, serves handshake, login start, keep-alive and status request.
        // Registration is by class, so the repeats do not clash.
        registerPacket(HandshakePacket.class, 0x0);
        registerPacket(LoginStartPacket.class, 0x0);
        registerPacket(OutEncryptionResponsePacket.class, 0x1);
        registerPacket(OutKeepAlivePacket.class, 0x0);
        registerPacket(ChatMessagePacket.class, 0x1);
        registerPacket(OutPlayerPositionPacket.class, 0x6);
        registerPacket(OutTabCompletePacket.class, 0x14);
        registerPacket(OutClientSettingsPacket.class, 0x15);
        registerPacket(OutClientStatusPacket.class, 0x16);
        registerPacket(OutPluginMessagePacket.class, 0x17);
        registerPacket(StatusRequestPacket.class, 0x0);
        registerPacket(StatusPingPacket.class, 0x1);
    }

    /**
     * The listener field is assigned again after super. Compressor and Decompressor are created up
     * front, even though compression may never be enabled, and the protocol version is set to 47.
     */
    public GameProtocolHandler(MinecraftConnection connection, String brand, String locale, GameListener gl) {
        super(connection, brand, locale, gl);
        this.listener = gl;
        compressor = new Compressor();
        decompressor = new Decompressor();
        setProtocolVersion(47);
    }

    /**
     * Frames a packet as a VarInt uncompressed length followed by the compressed bytes, or as a
     * VarInt 0 followed by the raw bytes. With threshold 256, a 300-byte packet becomes VarInt 300
     * (two bytes) plus the compressed data, and a 100-byte packet becomes one 0 byte plus its 100
     * raw bytes. A threshold of 0 compresses every packet.
     */
    private byte[] compress(byte[] data) throws IOException {
        int dlen = data.length;
        if(dlen >= compressionThreshold) {
            VarIntIO.writeVarInt(dlen, compressedBuffer);
            data = compressor.compress(data);
        } else {
            VarIntIO.writeVarInt(0, compressedBuffer);
        }
        compressedBuffer.write(data);
        byte[] t = compressedBuffer.toByteArray();
        compressedBuffer.reset();
        return t;
    }

    @Override
    protected void sendPostPacketAck(MCServerboundPacket packet) {
        // After an OutPlayerPositionPacket flagged ignoreState is sent, another position packet
        // built from the current position is queued with delay 50. That new packet also has
        // ignoreState true, so it matches this check again.
        if(packet instanceof OutPlayerPositionPacket && ((OutPlayerPositionPacket) packet).isIgnoreState()) {
            MCServerboundPacket post = new OutPlayerPositionPacket(getPlayerPosition(), true, true);
            post.delay(50);
            getConnection().queuePacket(post);
        }
    }

    /**
     * Only dispatchPacket calls this, for play id 0x0.
     */
    private void handleKeepAlive(VarIntKeepAlivePacket packet) {
        // The keep-alive id is echoed straight back.
        sendPacket(new OutKeepAlivePacket(packet.getKeepAliveId()));
    }

    /**
     * Reverses compress by reading the VarInt uncompressed length and taking the rest of the
     * buffer. A length of zero or less returns the rest unchanged. A positive length above 2097152
     * or below the threshold throws DataFormatException; otherwise the rest is decompressed, with
     * the declared length passed to the Decompressor. For example, with threshold 256 a declared
     * length of 100 is rejected and 300 is decompressed.
     */
    private byte[] decompress(byte[] data) throws IOException, DataFormatException {
        PacketBuffer buf = new PacketBuffer(data);
        int dataLength = buf.readVarInt();
        byte[] dta = buf.readRemainingBytes();
        if(dataLength > 0) {
            if(dataLength > 2097152) {
                throw new DataFormatException("Incorrectly compressed packet, size(" + dataLength + ") larger than 2097152 bytes");
            } else if(dataLength < compressionThreshold) {
                throw new DataFormatException("Incorrectly compressed packet, size(" + dataLength + ") less than threshold ()");
            } else {
                return decompressor.decompress(dta, dataLength);
            }

        }
        return dta;
    }

    @Override
    protected void sendEncryptionResponse(byte[] sharedSecret, byte[] verifyToken) {
        sendPacket(new OutEncryptionResponsePacket(sharedSecret, verifyToken));
    }


    @Override
    protected void dispatchPacket(int id, PacketBuffer packetBuf) throws IOException {
        // Ids with no match, and any state other than LOGIN or PLAY, are ignored without an error.
        if(getState() == ConnectionState.LOGIN) {
            if(id == 0x0) {
                listener.onInDisconnect(new DisconnectPacket(packetBuf));
                return;
            }
            if(id == 0x1) {
                setAwaitingEncryption(true);
                handleEncryptionRequest(new VarIntEncryptionRequest(packetBuf));
                return;
            }
            if(id == 0x2) {
                // The state switches to PLAY before the listener runs, so packets read after this
                // one go through the PLAY branch.
                setState(ConnectionState.PLAY);
                listener.onInLoginSuccess(new LoginSuccessPacket(packetBuf));
                return;
            }
            if(id == 0x3) {
                // This reads a threshold that can enable compression; see handleSetCompression.
                handleSetCompression(packetBuf);
                return;
            }
        } else if(getState() == ConnectionState.PLAY) {
            // Keep-alive 0x0, position 0x8 and set-compression 0x46 are handled internally with no
            // listener call. Plugin messages 0x3f go to both the internal handler and the
            // listener.
            switch(id) {
                case 0x0:
                    handleKeepAlive(new VarIntKeepAlivePacket(packetBuf));
                    return;
                case 0x1:
                    listener.onInJoinGame(new ReducedDebugJoinGamePacket(packetBuf));
                    return;
                case 0x2:
                    listener.onInChatMessage(new PositionedChatMessagePacket(packetBuf));
                    return;
                case 0x8:
                    handlePlayerPosition(new PlayerPositionPacket(packetBuf));
                    return;
                case 0x38:
                    listener.onInPlayerListItem(new PlayerListPacket(packetBuf));
                    return;
                case 0x3a:
                    listener.onInTabComplete(new TabCompletePacket(packetBuf));
                    return;
                case 0x40:
                    listener.onInDisconnect(new DisconnectPacket(packetBuf));
                    return;
                case 0x6:
                    listener.onInUpdateHealth(new VarIntUpdateHealthPacket(packetBuf));
                    return;
                case 0x46:
                    // Set compression can also arrive during play, and it goes through the same
                    // handler as login id 0x3.
                    handleSetCompression(packetBuf);
                    return;
                case 0x3b:
                    listener.onInScoreboard(new ScoreboardObjectivePacket(packetBuf));
                    return;
                case 0x3c:
                    listener.onInUpdateScore(new UpdateScorePacket(packetBuf));
                    return;
                case 0x3d:
                    listener.onInDisplayScoreboard(new DisplayScorePacket(packetBuf));
                    return;
                case 0x3e:
                    listener.onInTeams(new TeamsPacket(packetBuf));
                    return;
                case 0x3f:
                    PluginMessagePacket p = new PluginMessagePacket(packetBuf);
                    // Internal handling runs before the listener sees the message.
                    handlePluginMessage(p);
                    listener.onInPluginMessage(p);
                    return;
            }
        }
    }

    @Override
    protected byte[] decodePayload(byte[] data) throws IOException, DataFormatException {
        // Strips the data-length framing only once compression is enabled; before that the payload
        // passes through unchanged.
        return compressionEnabled ? decompress(data) : data;
    }

    @Override
    public void sendTabComplete(String message) {
        // Unlike sendPluginMessage, this queues the packet on the connection instead of calling
        // sendPacket.
        getConnection().queuePacket(new OutTabCompletePacket(message));
    }

    protected SetCompressionPacket handleSetCompression(PacketBuffer buffer) throws IOException {
        SetCompressionPacket packet = new SetCompressionPacket(buffer);
        int threshold = packet.getThreshold();
        // A threshold of -1 leaves compression as it was and never turns enabled compression off.
        // Any other value, including 0, turns compression on with that threshold.
        if(threshold != -1) {
            compressionThreshold = threshold;
            compressionEnabled = true;
            Log.info("checkpoint - compression enabled!");
        }
        return packet;
    }

    @Override
    public void sendPluginMessage(String channel, byte[] data) {
        sendPacket(new OutPluginMessagePacket(channel, data));
    }

}
