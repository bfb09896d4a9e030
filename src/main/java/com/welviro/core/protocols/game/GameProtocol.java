/*
 * Runs the client side of the game protocol: outgoing packet classes are mapped to ids, then
 * framed, optionally encrypted and written; incoming length-prefixed frames are read, decrypted
 * and dispatched by id according to the current connection state. connect sends the handshake and
 * the login start. A login encryption request is answered by queuing an encryption response, and
 * encryption switches on only after that response has been written in plaintext. Meanwhile
 * processInput waits on the awaitingEncryption flag, so no encrypted byte is read too early. The
 * first position received in play state triggers a one-time join sequence, and every position
 * packet updates the shared playerPosition.
 */
package com.welviro.core.protocols.game;

import com.welviro.core.GameListener;
import com.welviro.core.crypto.CipherStream;
import com.welviro.core.model.Address;
import com.welviro.core.model.UserProfile;
import com.welviro.core.networking.LoginPhase;
import com.welviro.core.networking.MinecraftConnection;
import com.welviro.core.networking.PacketTooLargeException;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.networking.packet.data.PlayerPosition;
import com.welviro.core.protocols.ConnectionState;
import com.welviro.core.protocols.MCServerboundPacket;
import com.welviro.core.protocols.base.BaseProtocol;
import com.welviro.core.protocols.base.clientbound.play.InPluginMessage;
import com.welviro.core.protocols.clientbound.login.DisconnectPacket;
import com.welviro.core.protocols.clientbound.login.EncryptionRequest;
import com.welviro.core.protocols.clientbound.login.LoginSuccessPacket;
import com.welviro.core.protocols.clientbound.play.ChatMessagePacket;
import com.welviro.core.protocols.clientbound.play.DisplayScorePacket;
import com.welviro.core.protocols.clientbound.play.KeepAlivePacket;
import com.welviro.core.protocols.clientbound.play.JoinGamePacket;
import com.welviro.core.protocols.clientbound.play.PlayerListItemPacket;
import com.welviro.core.protocols.clientbound.play.PlayerPositionPacket;
import com.welviro.core.protocols.clientbound.play.PluginMessagePacket;
import com.welviro.core.protocols.clientbound.play.ScoreboardPacket;
import com.welviro.core.protocols.clientbound.play.TabCompletePacket;
import com.welviro.core.protocols.clientbound.play.TeamsPacket;
import com.welviro.core.protocols.clientbound.play.UpdateHealthPacket;
import com.welviro.core.protocols.clientbound.play.UpdateScorePacket;
import com.welviro.core.protocols.serverbound.handshake.HandshakePacket;
import com.welviro.core.protocols.serverbound.login.EncryptionResponsePacket;
import com.welviro.core.protocols.serverbound.login.LoginStartPacket;
import com.welviro.core.protocols.serverbound.misc.StatusRequestPacket;
import com.welviro.core.protocols.serverbound.misc.StatusPingPacket;
import com.welviro.core.protocols.serverbound.play.ClientSettingsPacket;
import com.welviro.core.protocols.serverbound.play.ClientStatusPacket;
import com.welviro.core.protocols.serverbound.play.KeepAliveIdPacket;
import com.welviro.core.protocols.serverbound.play.PlayerPositionLookPacket;
import com.welviro.core.protocols.fml.FmlPluginMessage;
import com.welviro.core.util.Charsets;
import com.welviro.core.util.Log;
import com.welviro.core.util.StreamUtil;
import com.welviro.core.util.VarIntBuffer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.util.zip.DataFormatException;

import javax.crypto.ShortBufferException;

public class GameProtocol extends BaseProtocol {

    /**
     * Must be set through setCipher before a login encryption request arrives, because
     * handleEncryptionRequest and every encrypted read and write use it without a null check.
     */
    CipherStream cipher;
    /**
     * Updated in place by applyPosition, and also sent back to the server in position-look
     * packets, so its state is shared by the inbound and outbound paths.
     */
    private PlayerPosition playerPosition = new PlayerPosition();
    private boolean awaitingFirstPosition = true;
    /**
     * Volatile so that a change made by the writing side is seen by the polling loop in
     * waitWhileAwaitingEncryption, which may run on another thread.
     */
    private volatile boolean awaitingEncryption = false;
    private volatile boolean encryptionEnabled = false;

    protected GameListener listener;

    public GameProtocol(MinecraftConnection mcConnection, String brand, String locale, GameListener currListener) {
        listener = currListener;
        // The protocol version is set before registration and is later sent in the handshake by
        // connect.
        setProtocolVersion(4);
        this.registerPackets();
        this.setConnection(mcConnection);
        this.setBrand(brand);
        this.setLocale(locale);
        // The connection starts in HANDSHAKE, and connect moves it to LOGIN.
        this.setState(ConnectionState.HANDSHAKE);
    }

    /**
     * Copies the coordinates, the feet Y, the pitch and the yaw into the shared playerPosition,
     * passing false as the second argument of each setter.
     */
    private void applyPosition(PlayerPositionPacket playerPositionPacket)
    {
        playerPosition.setX(playerPositionPacket.getX(), false);
        playerPosition.setY(playerPositionPacket.getFeetY(), false);
        playerPosition.setZ(playerPositionPacket.getZ(), false);
        playerPosition.setPitch(playerPositionPacket.getPitch(), false);
        playerPosition.setYaw(playerPositionPacket.getYaw(), false);
    }

    public void setCipher(CipherStream cipher) {
        this.cipher = cipher;
    }

    /**
     * True only for an EncryptionResponsePacket sent while encryption is still off, so this answer
     * is true at most once per connection.
     */
    protected boolean needsEncryption(MCServerboundPacket packet) {
        return !encryptionEnabled && packet instanceof EncryptionResponsePacket;
    }

    // returns the serialized data for this packet
    public byte[] serializePacket(MCServerboundPacket packet) throws IOException {
        // The id comes from the class registrations made in registerPackets; an unregistered class
        // gets null and fails with an IOException that carries no message.
        Integer packetId = getPacketId(packet);
        if (packetId == null) {
            Log.trace("No id registered for %s!", packet.getClass());
            throw new IOException();
        }


        return packet.encode(packetId);
    }


    /**
     * Queues a packet on the connection
     * @param packet
     */
    protected void sendPacket(MCServerboundPacket packet)
    {
        // The packet is only queued here; nothing is written until it reaches the two-argument
        // sendPacket with an output stream.
        this.getConnection().queuePacket(packet);
    }


    @Override
    public void tick()
    {
        // Every tick queues one ClientStatusPacket with argument 0.
        sendPacket(new ClientStatusPacket(0));

    }


    public PlayerPosition getPlayerPosition() {
        return playerPosition;
    }

    public boolean isEncrypted()
    {
        return encryptionEnabled;
    }

    public boolean isAwaitingFirstPosition() {
        return awaitingFirstPosition;
    }

    protected void waitWhileAwaitingEncryption() {
        // Polls every 3 ms until sendPacket clears the flag after the encryption response is
        // written. An interrupt is printed and the loop keeps going; Thread.sleep clears the
        // interrupt status when it throws.
        while (awaitingEncryption) {
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    public void registerPackets() {
        // HANDSHAKING
        registerPacket(HandshakePacket.class, 0x00);

        // LOGIN
        registerPacket(LoginStartPacket.class, 0x00);
        // Several classes share ids 0x00 and 0x01 across the handshake, login, play and status
        // groups; each registration maps one class to one id.
        registerPacket(EncryptionResponsePacket.class, 0x01);

        // PLAY
        registerPacket(com.welviro.core.protocols.serverbound.play.KeepAliveIdPacket.class, 0x00);
        registerPacket(com.welviro.core.protocols.serverbound.play.ChatMessagePacket.class, 0x01);
        registerPacket(com.welviro.core.protocols.serverbound.play.PlayerPositionLookPacket.class, 0x06);
        registerPacket(com.welviro.core.protocols.serverbound.play.TabCompletePacket.class, 0x14);
        registerPacket(ClientSettingsPacket.class, 0x15);
        registerPacket(ClientStatusPacket.class, 0x16);
        registerPacket(com.welviro.core.protocols.serverbound.play.PluginMessagePacket.class, 0x17);

        // special
        registerPacket(StatusRequestPacket.class, 0x00);
        registerPacket(StatusPingPacket.class, 0x01);
    }


    /**
     * Write a packet into the given output stream
     * @param packet
     * @param out
     */

    @Override
    public void sendPacket(MCServerboundPacket packet, BufferedOutputStream out)
    {
        boolean dispatch;
        try
        {
            // The check runs before the write, so the encryption response itself still goes out in
            // plaintext; only the frames written after it are encrypted.
            dispatch = needsEncryption(packet);
            writeFramedPacket(serializePacket(packet), out);
            if(dispatch) {
                // Encryption is enabled before awaitingEncryption is cleared, so when processInput
                // stops waiting, isEncrypted is already true and the next byte read is decrypted.
                this.encryptionEnabled = true;
                this.awaitingEncryption = false;
                Log.info("Encryption enabled!");
            }
            // Runs only when serialization did not throw; a packet with no registered id skips
            // both the encryption switch and this step.
            sendPostPacketAck(packet);
        }
        catch (IOException e)
        {
            Log.warnWithException(e, "FAILED TO SEND PACKET");
        }

    }

    @Override
    public void connect(Address address, UserProfile player) {
        // send a Handshake packet to the server with the login state
        // A modded connection marks the host so the server starts the FML handshake.
        String host = isModded() ? address.getHost() + "\0FML\0" : address.getHost();
        sendPacket(new HandshakePacket(this.getProtocolVersion(), host, (char) address.getPort(), com.welviro.core.protocols.serverbound.handshake.NextState.LOGIN));
        // The state changes between the handshake and the login start. dispatchPacket reads
        // incoming ids by state, so LOGIN must be in place before the server's login replies
        // arrive.
        setState(ConnectionState.LOGIN);
        sendPacket(new LoginStartPacket(player.getUsername()));
    }

    /**
     * Identify the correct packet from packet id
     *
     * @param packetBytes
     * @throws IOException
     */
    public void readPacket(byte[] packetBytes) throws IOException, BufferUnderflowException
    {
        PacketBuffer pack = new PacketBuffer(packetBytes);
        // The frame body begins with a VarInt packet id; the rest of the buffer is left for the
        // packet's constructor to read.
        int id = pack.readVarInt();

        dispatchPacket(id, pack);
    }


    protected void sendPostPacketAck(MCServerboundPacket packet)
    {
        if ( packet instanceof PlayerPositionLookPacket )
        {
            // A position-look flagged with isIgnoreState is followed by a second position-look
            // built from the current playerPosition and delayed by 50.
            if (((PlayerPositionLookPacket) packet).isIgnoreState())
            {
                MCServerboundPacket lastMovement = new PlayerPositionLookPacket(this.playerPosition, true, true);
                lastMovement.delay(50);
                this.sendPacket(lastMovement);
            }
        }
    }



    /**
     * Sends a chat message packet
     * @param message
     */
    @Override
    public void sendChatMessage(String message)
    {
        this.sendPacket(new com.welviro.core.protocols.serverbound.play.ChatMessagePacket(message));
    }

    public void setAwaitingFirstPosition(boolean awaitingFirstPosition) {
        this.awaitingFirstPosition = awaitingFirstPosition;
    }

    /**
     * The position is always applied. The first one also triggers a one-time join sequence, in
     * this order: position echo, client status, client settings, then a brand message carrying the
     * brand bytes.
     */
    public void onPlayerPosition(PlayerPositionPacket playerPositionPacket) {
        applyPosition(playerPositionPacket);
        if (awaitingFirstPosition) {
            Log.info("Recieved First Position Packet");
            // The flag is cleared before the sends, so later position packets only update the
            // position.
            awaitingFirstPosition = false;
            MCServerboundPacket packet = new PlayerPositionLookPacket(playerPosition, true, false);
            sendPacket(packet);
            sendPacket(new ClientStatusPacket(0));
            sendPacket(new ClientSettingsPacket(getLocale()));
            sendPacket(new com.welviro.core.protocols.serverbound.play.PluginMessagePacket("MC|Brand", this.getBrand().getBytes(Charsets.BRAND_CHARSET)));
        }
    }

    private void handleKeepAlive( KeepAlivePacket keepAlivePacket )
    {
        this.sendPacket( new KeepAliveIdPacket( keepAlivePacket.getKeepAliveId() ) );
    }


    protected void handleEncryptionRequest( EncryptionRequest packet ) {
        // The server id is turned into bytes with the configured charset, and those bytes are
        // hashed below.
        byte[] serverId = packet.getServerId().getBytes(Charsets.SERVER_ID_CHARSET);
        byte[] publicKey = packet.getPublicKey();
        // The public key is installed first, because the shared secret and the verify token are
        // then encrypted with it.
        cipher.setPublicKey(publicKey);
        byte[] secret = cipher.encryptSecret();
        byte[] verify = cipher.encryptWithKey(packet.getVerifyToken());
        String serverHash = cipher.computeHash(serverId);
        UserProfile user = this.getConnection().getUser();
        // The listener receives the user and the computed hash before the login phase changes and
        // before the encryption response is queued.
        this.listener.doJoinServerMojangAPI(user, serverHash);
        this.getConnection().changeLoginPhase( LoginPhase.AUTHENTICATING_WITH_MOJANG );
        sendEncryptionResponse(secret, verify);

    }

    protected void sendEncryptionResponse(byte[] secret, byte[] verify) {
        sendPacket(new EncryptionResponsePacket(secret, verify));
    }


    protected void dispatchPacket(int packetId, PacketBuffer pack) throws IOException
    {
        ConnectionState state = this.getState();
        // Only the LOGIN and PLAY states are handled. In any other state, and for any id not
        // listed in a switch, the packet is dropped without a message.
        if (state == ConnectionState.LOGIN) {
            switch( packetId )
            {
                case 0x0:
                    listener.onInDisconnect(new DisconnectPacket(pack));
                    break;
                case 0x1:
                    // The flag is set before the request is handled, so processInput blocks on its
                    // next read until the encryption response has been written.
                    this.setAwaitingEncryption(true);
                    handleEncryptionRequest(new EncryptionRequest(pack));
                    break;
                case 0x2:
                    // The state becomes PLAY before the listener is told, so packets read after
                    // this are decoded with the play ids.
                    this.setState(ConnectionState.PLAY);
                    listener.onInLoginSuccess(new LoginSuccessPacket(pack));
                    break;
            }
        } else if (state == ConnectionState.PLAY) {
            switch( packetId )
            {
                case 0x00:
                    handleKeepAlive(new KeepAlivePacket(pack));
                    break;
                case 0x01:
                    listener.onInJoinGame(new JoinGamePacket(pack));
                    break;
                case 0x02:
                    listener.onInChatMessage(new ChatMessagePacket(pack));
                    break;
                case 0x06:
                    listener.onInUpdateHealth(new UpdateHealthPacket(pack));
                    break;
                case 0x08:
                    onPlayerPosition(new PlayerPositionPacket(pack));
                    break;
                case 0x38:
                    listener.onInPlayerListItem(new PlayerListItemPacket(pack));
                    break;
                case 0x40:
                    listener.onInDisconnect(new DisconnectPacket(pack));
                    break;
                case 0x3F:
                    InPluginMessage msg;
                    // On a modded connection the same id is decoded as an FML plugin message. It
                    // is handled here first and then passed to the listener.
                    if (this.isModded())
                    {
                        msg = new FmlPluginMessage(pack);
                    }
                    else
                    {
                        msg = new PluginMessagePacket(pack);
                    }
                    handlePluginMessage(msg);
                    listener.onInPluginMessage(msg);
                    break;

                case 0x3A:
                    listener.onInTabComplete(new TabCompletePacket(pack));
                    break;
                case 0x3B:
                    listener.onInScoreboard(new ScoreboardPacket(pack));
                    break;
                case 0x3C:
                    listener.onInUpdateScore(new UpdateScorePacket(pack));
                    break;
                case 0x3D:
                    listener.onInDisplayScoreboard(new DisplayScorePacket(pack));
                    break;
                case 0x3E:
                    listener.onInTeams(new TeamsPacket(pack));
                    break;
            }
        }
    }

    // returns the payload unchanged; subclasses may decode it
    protected byte[] decodePayload(byte[] payload) throws IOException, DataFormatException {
        // When an override returns null, processInput drops the frame without dispatching it.
        return payload;
    }


    @Override
    public void processInput(BufferedInputStream inFromServer) throws IOException, ShortBufferException
    {
        // Blocks while an encryption response is pending, so the length prefix below is decrypted
        // if encryption has just been turned on.
        this.waitWhileAwaitingEncryption();
        VarIntBuffer varIntBuffer = new VarIntBuffer();
        // The length prefix is read one byte at a time, and end of stream ends the connection.
        // When encrypted, each byte is decrypted on its own to keep the cipher in step with the
        // stream.
        while(varIntBuffer.wantsMoreBytes()) {
            int currentRead = inFromServer.read();
            if (currentRead == -1)
                throw new EOFException();
            if (this.isEncrypted())
            {
                varIntBuffer.accept(cipher.processByte((byte) currentRead));
            }
            else
            {
                varIntBuffer.accept((byte) currentRead);
            }
        }

        // Frame lengths pick one path: above 4,500,000 a disconnect is started; from 8,001 up the
        // body is skipped; from 1 to 8,000 it is read and dispatched; 0 is logged and nothing more
        // is read. For example, 300 is read, 9,000 is skipped and 5,000,000 starts the disconnect.
        int packetLen = varIntBuffer.getValue();

        if (packetLen == 0) {
            Log.error("read a zero here");
        }

        if (packetLen > 4_500_000)
        {
            Log.info("Packet too large.");
            this.getConnection().initiateConnectionDisconnect(new PacketTooLargeException( packetLen ), true);
        }

        else if (packetLen > 8000)
        {
            Log.info("Skipping Packet of size %s", packetLen);
            if ( this.encryptionEnabled )
            {
                Log.info("Encrypted Skip");
                // The skipped bytes are handed to the cipher's readEncrypted rather than
                // StreamUtil.skipFully, so they pass through the cipher.
                cipher.readEncrypted( inFromServer, packetLen);
            }
            else
            {
                Log.info("Plain skip");
                StreamUtil.skipFully( inFromServer, packetLen );
            }
        }
        else if (packetLen > 0) {
            byte[] pack = new byte[packetLen];
            StreamUtil.readFully(inFromServer, pack);

            if (this.isEncrypted())
            {
                // The body is decrypted after the length prefix, following the same order in which
                // the stream was encrypted.
                cipher.decryptInPlace(pack);
            }

            try {
                byte[] decompressedPacket = decodePayload(pack);
                if (decompressedPacket != null)
                    readPacket(decompressedPacket);
            } catch (Exception e) {
                Log.infoWithException(e, "Encountered exception reading packet");
            }
        }
    }


    public void writeFramedPacket(byte[] bytes, BufferedOutputStream out) {
        // An empty payload writes nothing.
        if (bytes.length > 0) {
            try {

                // deal with packet length
                byte[] packetLenBytes = new VarIntBuffer(bytes.length).getBytes();
                int packetLenBytesLength = packetLenBytes.length;
                int totalLength = packetLenBytesLength + bytes.length;

                ByteArrayOutputStream baos = new ByteArrayOutputStream(totalLength);
                baos.write(packetLenBytes);
                baos.write(bytes);

                byte[] finalBytes = baos.toByteArray();
                if(encryptionEnabled)
                {
                    // The prefix and the body are encrypted together, as one buffer, in the order
                    // they go on the wire.
                    cipher.encryptInPlace(finalBytes);
                    out.write(finalBytes);
                    out.flush();
                }
                else
                {
                    out.write(finalBytes);
                    out.flush();
                }

            } catch (IOException e) {
                // Write failures are logged here and not rethrown, so the caller's catch block
                // does not see them.
                Log.infoWithException(e, "Failed to send packet!");
            }

        }
    }



    /**
     * Sends a delayed chat message packet to the minecraft server.
     * @param message
     * @param ms
     */
    @Override
    public void sendDelayed(String message, long ms)
    {
        MCServerboundPacket chatMessagePacket = new com.welviro.core.protocols.serverbound.play.ChatMessagePacket(message);
        // The delay is stored on the packet itself, and the packet is then queued like any other.
        chatMessagePacket.delay(ms);
        this.sendPacket(chatMessagePacket);
    }


    /**
     * Write a TabCompletePacket for the given message
     * @param message The message to tab complete on
     */
    @Override
    public void sendTabComplete(String message)
    {
        this.sendPacket(new com.welviro.core.protocols.serverbound.play.TabCompletePacket(message));
    }


    /**
     * Sets whether the protocol needs to wait for encryption
     * @param b
     */
    public void setAwaitingEncryption(boolean b)
    {
        // Set to true by dispatchPacket on an encryption request and to false by sendPacket once
        // the response is written; waitWhileAwaitingEncryption polls it.
        this.awaitingEncryption = b;
    }


    /**
     * Sends a plugin message on the given channel
     * @param channel
     * @param payload
     */
    @Override
    public void sendPluginMessage(String channel, byte[] payload) {
        sendPacket(new com.welviro.core.protocols.serverbound.play.PluginMessagePacket(channel, payload));
    }
}
