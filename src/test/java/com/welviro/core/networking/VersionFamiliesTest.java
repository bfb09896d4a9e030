/*
 * Runs the same connect-and-chat scenario once per protocol handler family, each row pairing the
 * protocol number the GameServer stub speaks with the ProtocolVersion the TestClient picks. The
 * two sides are checked only through event strings awaited by prefix, so every assertion compares
 * the full text of an event such as joined: or chat:.
 */
package com.welviro.core.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.welviro.core.model.ProtocolVersion;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import stubs.GameServer;

/** Each handler, one version of each: log in with encryption, then chat both ways, tab-complete and keep-alive. */
@RunWith(Parameterized.class)
public class VersionFamiliesTest {

    /**
     * {1} names each run after its ProtocolVersion, so a failure report shows the version instead
     * of the row index.
     */
    @Parameters(name = "{1}")
    public static List<Object[]> versions() {
        return Arrays.asList(new Object[][] {
                {5, ProtocolVersion.SEVEN_ONE}, {47, ProtocolVersion.EIGHT}, {110, ProtocolVersion.NINE_THREE},
                {335, ProtocolVersion.TWELVE}, {338, ProtocolVersion.TWELVE_ONE}, {340, ProtocolVersion.TWELVE_TWO},
                {404, ProtocolVersion.THIRTEEN_TWO}, {498, ProtocolVersion.FOURTEEN_FOUR},
                {578, ProtocolVersion.FIFTEEN_TWO}, {736, ProtocolVersion.SIXTEEN_ONE}});
    }

    private final int protocol;
    private final ProtocolVersion version;
    private GameServer server;
    private TestClient client;

    public VersionFamiliesTest(int protocol, ProtocolVersion version) {
        this.protocol = protocol;
        this.version = version;
    }

    @After
    public void stop() {
        // Either field can still be null if a constructor or start threw, so each is closed only
        // when set.
        if (client != null) client.close();
        if (server != null) server.close();
    }

    @Test
    public void connectsAndChats() throws Exception {
        // Port 0 is passed, and the port actually used is read back with getPort for the client.
        server = new GameServer(0, protocol, true, false).start();
        client = new TestClient(server.getPort(), version).start();
        String hash = server.await("encryption:", 5000);
        // Both ends must derive the same value: the server's encryption event with its prefix
        // swapped for session: has to equal the client's session event.
        assertEquals(hash.replace("encryption:", "session:"), client.await("session:"));
        assertEquals("joined:gamemode 0", client.await("joined:"));
        assertNotNull(server.await("keepalive:", 5000));

        server.sendChat(GameServer.text("hello"));
        assertEquals("chat:0:hello", client.await("chat:"));
        client.protocol().sendChatMessage("hi all");
        assertEquals("chat:hi all", server.await("chat:", 5000));

        // The player is added before the request, so the reply to the prefix hi Al can offer Alex.
        server.addPlayer("Alex");
        client.protocol().sendTabComplete("hi Al");
        assertEquals("tabcomplete:Alex", client.await("tabcomplete:"));
    }
}
