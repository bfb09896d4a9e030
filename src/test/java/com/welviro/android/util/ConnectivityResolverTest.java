/*
 * Checks that resolving a server name falls back quickly to the name itself with the default port
 * when the SRV lookup cannot be answered. It points the active network's link properties at a
 * loopback DNS server. It then rebuilds the app component's connectivity resolver and times a
 * single resolve call.
 */
package com.welviro.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import com.welviro.android.AppTestCase;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.core.model.Address;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConnectivityResolverTest extends AppTestCase {

    @Test
    public void aFailedSrvLookupFallsBackToThePlainAddressQuickly() {
        // The network's DNS server is on loopback, where none answers.
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties properties = new LinkProperties();
        properties.addDnsServer(InetAddress.getLoopbackAddress());
        // Applies the loopback-only DNS list to the active network through the Robolectric shadow.
        shadowOf(manager).setLinkProperties(manager.getActiveNetwork(), properties);
        ConnectivityResolver resolver = PickaxeApplication.getComponent().getConnectivityResolver();
        // Called after the link properties change, so that the resolver is rebuilt with the new
        // DNS server in place.
        resolver.rebuildResolver();

        long start = System.currentTimeMillis();
        Address address = resolver.resolve("play.server.invalid");
        // The failed lookup must give up in under three seconds instead of waiting on a server
        // that never answers.
        assertTrue(System.currentTimeMillis() - start < 3000);
        assertEquals("play.server.invalid", address.getHost());
        // With no SRV record, the host is kept as written and the port is 25565.
        assertEquals(25565, address.getPort());
    }
}
