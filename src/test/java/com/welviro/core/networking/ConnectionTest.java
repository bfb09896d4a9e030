package com.welviro.core.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welviro.android.models.servers.MinecraftServer;
import com.welviro.core.StatusPinger;
import com.welviro.core.model.Address;
import com.welviro.core.model.ProtocolVersion;
import com.welviro.core.model.chat.Language;
import com.welviro.core.model.server.StatusResponse;
import com.welviro.core.model.server.status.ModEntry;
import com.welviro.core.networking.packet.data.PacketBuffer;
import com.welviro.core.protocols.play.inbound.InPositionLook;
import com.welviro.core.protocols.v340.Protocol340Handler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;

import stubs.GameServer;

/** The app's jobs on one connection, against the stand-in server on loopback (1.12.2 unless said). */
public class ConnectionTest {
    /**
     * Set by each test or by join. The FML test reassigns it once per protocol.
     */
    private GameServer server;
    private TestClient client;

    @After
    public void stop() {
        // Null checks are needed because a test may stop before creating either side, and the
        // ping-only test never creates a client.
        if (client != null) client.close();
        if (server != null) server.close();
    }

    /**
     * Starts a server speaking the given protocol number and a client with the given version. It
     * returns only after both sides report the join, so callers can act on a live play session.
     */
    private void join(int protocol, ProtocolVersion version) throws Exception {
        server = new GameServer(0, protocol, false, false).start();
        client = new TestClient(server.getPort(), version).start();
        // The client reports game mode 0 on join. The server's own record must also arrive within
        // five seconds.
        assertEquals("joined:gamemode 0", client.await("joined:"));
        assertNotNull(server.await("joined:", 5000));
    }

    @Test
    public void pingReadsTheStatus() throws Exception {
        server = new GameServer(0, 340, false, false).start();
        server.addPlayer("Alex");
        StatusResponse status = TestClient.ping(server.getPort());
        assertEquals(340, status.getVersion().getProtocol());
        assertEquals(1, status.getPlayers().getOnline());
        assertEquals(20, status.getPlayers().getMax());
        assertEquals("A stand-in server", status.getDescription().getText());

        // A server saved with its version is asked with that version.
        server.await("handshake:", 5000);
        assertNotNull(new StatusPinger(new Address(TestClient.HOST, server.getPort()), ProtocolVersion.TWELVE_TWO, new Language()).ping());
        // A ping with a fixed 1.12.2 version sends 340 in its handshake, and the handshake ends in
        // 1, where the join tests expect 2.
        assertEquals("handshake:340:1", server.await("handshake:", 5000));
    }

    /** A saved server on AUTOMATIC takes its version from the status answer, as MinecraftClient connects it. */
    @Test
    public void automaticConnectsWithTheVersionTheServerReports() throws Exception {
        server = new GameServer(0, 575, false, false).start();
        MinecraftServer saved = new MinecraftServer("Local", TestClient.HOST + ":" + server.getPort(), ProtocolVersion.AUTOMATIC, UUID.randomUUID());
        // Storing the ping answer is what lets AUTOMATIC pick a concrete version from it.
        saved.updateStatusResponse(TestClient.ping(server.getPort()));
        client = new TestClient(server.getPort(), saved.getProtocolVersionToConnect());
        // The reported version is set on the protocol before start(), so the first handshake
        // already carries 575.
        client.protocol().setProtocolVersion(saved.getServerProtocolVersion());
        client.start();
        assertNotNull(server.await("handshake:575:2", 5000));
        assertEquals("joined:gamemode 0", client.await("joined:"));
    }

    @Test
    public void offlineLoginGoesThroughItsPhasesAndSendsTheJoinBurst() throws Exception {
        join(340, ProtocolVersion.TWELVE_TWO);
        // The phases must arrive in this order, since each await takes the earliest event left
        // with that prefix.
        assertEquals("phase:CONNECTING_TO_SERVER", client.await("phase:"));
        assertEquals("phase:SUCCESS", client.await("phase:"));
        assertEquals("phase:CONNECTED", client.await("phase:"));
        // After joining, the client confirms the teleport, sends its locale settings and sends its
        // brand through a plugin message. The locale and brand are the values that TestClient
        // passes to the protocol.
        assertEquals("teleport:1", server.await("teleport", 5000));
        assertEquals("settings:en_US", server.await("settings:", 5000));
        assertEquals("plugin:MC|Brand:welviro_android_106", server.await("plugin:", 5000));
    }

    @Test
    public void jsonLegacyAndActionBarChatArrive() throws Exception {
        join(340, ProtocolVersion.TWELVE_TWO);
        server.sendChat("{\"text\":\"Hi \",\"color\":\"gold\",\"extra\":[{\"text\":\"you\",\"color\":\"aqua\"}]}");
        server.sendChat("\u00a7aGreen \u00a7cred");
        server.sendActionBar(GameServer.text("bar"));
        // The number after "chat:" is the chat type: 0 for both JSON and legacy chat, 2 for the
        // action bar.
        assertEquals("chat:0:Hi you", client.await("chat:"));
        assertEquals("chat:0:Green red", client.await("chat:"));
        assertEquals("chat:2:bar", client.await("chat:"));
    }

    @Test
    public void playerListAddsAndRemoves() throws Exception {
        join(340, ProtocolVersion.TWELVE_TWO);
        server.addPlayer("Alex");
        assertEquals("list-add:Alex", client.await("list-add:Alex"));
        server.removePlayer("Alex");
        // A removal is reported by the player's offline UUID with the dashes stripped, not by
        // name.
        assertEquals("list-remove:" + GameServer.offlineUuid("Alex").toString().replace("-", ""), client.await("list-remove:"));
    }

    /** A position with only its yaw relative turns the yaw and sets the pitch. */
    @Test
    public void relativeYawTurnsOnlyTheYaw() throws Exception {
        join(340, ProtocolVersion.TWELVE_TWO);
        assertNotNull(server.await("teleport:", 5000));
        Protocol340Handler protocol = (Protocol340Handler) client.protocol();
        // The same packet is applied twice. The relative yaw adds 10 each time, giving 20, while
        // the absolute pitch stays at 20.
        for (int i = 0; i < 2; i++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeDouble(0);
            out.writeDouble(64);
            out.writeDouble(0);
            out.writeFloat(10); // yaw
            out.writeFloat(20); // pitch
            // Flag bit 0x08 marks the yaw as relative, and every other field is absolute.
            out.writeByte(0x08); // only the yaw is relative
            out.writeByte(2); // teleport id
            protocol.handlePlayerPosition(new InPositionLook(new PacketBuffer(bytes.toByteArray())));
        }
        assertEquals(20, protocol.getPlayerPosition().getYaw(), 0);
        assertEquals(20, protocol.getPlayerPosition().getPitch(), 0);
    }

    @Test
    public void deathThenRespawn() throws Exception {
        join(340, ProtocolVersion.TWELVE_TWO);
        server.setHealth(0);
        assertEquals("dead", client.await("dead"));
        // One tick is what gets the respawn out to the server after the death event.
        client.protocol().tick();
        assertEquals("respawn:" + TestClient.NAME, server.await("respawn:", 5000));
        assertEquals("alive", client.await("alive"));
    }

    @Test
    public void kickByTheServerShowsTheReason() throws Exception {
        join(340, ProtocolVersion.TWELVE_TWO);
        server.kick("Bye now");
        assertEquals("kicked:Bye now", client.await("kicked:"));
        // A kick must show only its reason. No error event may follow within half a second.
        assertNull(client.await("error:", 500));
    }

    @Test
    public void disconnectByTheUserClosesTheConnectionQuietly() throws Exception {
        join(340, ProtocolVersion.TWELVE_TWO);
        client.close();
        assertEquals("closed:" + TestClient.NAME, server.await("closed:", 5000));
        // A disconnect started by the user must not be reported as an error.
        assertNull(client.await("error:", 500));
    }

    @Test
    public void serverClosingTheConnectionIsReported() throws Exception {
        join(340, ProtocolVersion.TWELVE_TWO);
        server.dropConnections();
        assertEquals("error:EOFException", client.await("error:"));
        // After the server drops the socket, the connection must also report that it is no longer
        // running.
        assertTrue(!client.connection.running());
    }

    @Test
    public void fmlHandshakeCompletes() throws Exception {
        // Runs once with the old protocol 5 and once with 340, and the FML flag on the server is
        // on.
        for (int protocol : new int[] {5, 340}) {
            server = new GameServer(0, protocol, false, true).start();
            List<ModEntry> mods = TestClient.ping(server.getPort()).getModInfo().getModList();
            client = new TestClient(server.getPort(), ProtocolVersion.getProtocolVersion(protocol));
            // The mod list from the ping is given to the protocol before start(), so that it is
            // available during the handshake.
            client.protocol().sendModList(mods);
            client.start();
            assertNotNull(server.await("handshake:" + protocol + ":2:fml", 5000));
            assertNotNull(server.await("fml:complete", 5000));
            assertEquals("joined:gamemode 0", client.await("joined:"));
            // Closes both ends before the next iteration replaces the fields. The @After method
            // then closes the last pair again.
            stop();
        }
    }
}
