/*
 * Signs an account in through the auth API, stores it, and opens ServerConnectionActivity against
 * a local GameServer. The connection screen refreshes the account's token before it joins. The
 * test waits until the token on the account differs from the one returned at sign-in, and then
 * reads the events the server reports. The hash in the server's encryption event must equal the
 * one the web services recorded for the new token, which ties the session join to the refreshed
 * token.
 */
package com.welviro.android.activities;

import android.content.Intent;
import android.os.ParcelUuid;

import com.pickaxe.android.R;
import com.welviro.android.WebServicesTestCase;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.application.component.AppComponent;
import com.welviro.android.models.accounts.UserAccount;
import com.welviro.android.models.client.MinecraftClient;
import com.welviro.android.models.rest.request.MCPasswordAuthRequest;
import com.welviro.android.models.rest.response.MCPasswordAuthResponse;
import com.welviro.android.models.servers.MinecraftServers;
import com.welviro.core.model.ProtocolVersion;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import stubs.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A password account joins an online-mode stand-in server through the connection screen: its token
 * is refreshed, the session join is made with it, and then it chats.
 */
public class OnlineModeLoginTest extends WebServicesTestCase {

    @BeforeClass
    public static void addAccounts() {
        services.addAccount("alex@example.com", "secret", "Alex");
    }

    /**
     * Ends any client a test left running, so the next test does not start with a live connection.
     */
    @After
    public void disconnect() {
        MinecraftClient client = PickaxeApplication.getClient();
        if (client != null) {
            client.selfQuit();
            client.setIsActive(false);
        }
    }

    @Test
    public void passwordAccountJoinsAnOnlineServerWithItsToken() throws Exception {
        // Port 0 makes the server bind a free port, which getPort reads back.
        try (GameServer server = new GameServer(0, 340, true, false).start()) {
            AppComponent component = PickaxeApplication.getComponent();

            // Signs in through the same API the app uses, without the login screen, to get a
            // profile and an access token.
            MCPasswordAuthResponse signIn = component.getMojangAuthApi().authWithPassword(
                    new MCPasswordAuthRequest("alex@example.com", "secret", PickaxeApplication.getMojangClientId()))
                    .execute().body();
            UserAccount alex = new UserAccount(signIn.getSelectedProfile());
            alex.setAccessToken(signIn.getAccessToken());
            component.getAccountManager().addProfileAndSave(alex);
            MinecraftServers servers = new MinecraftServers(component.getUserData());
            servers.addServer("Online", "127.0.0.1:" + server.getPort(), ProtocolVersion.TWELVE_TWO);
            UUID uuid = servers.getServerList().get(0).getUuid();

            ActivityController<ServerConnectionActivity> controller = Robolectric.buildActivity(
                    ServerConnectionActivity.class, new Intent().putExtra("serverUUID", new ParcelUuid(uuid))).setup();
            // A changed token on alex shows that the refresh has run.
            until(() -> !signIn.getAccessToken().equals(alex.getAccessToken()));

            String hash = server.await("encryption:", 10_000);
            assertNotNull(hash);
            // The server's event carries the hash after the "encryption:" prefix, and it must
            // equal what the web services saw joined with the refreshed token.
            assertEquals(hash.substring("encryption:".length()), services.joinedServer(alex.getAccessToken()));
            assertNotNull(server.await("joined:Alex", 10_000));
            // The first chat the server receives is the default join message.
            assertEquals("chat:" + controller.get().getString(R.string.default_on_join_message), server.await("chat:", 10_000));
            controller.pause().stop().destroy();
        }
    }
}
