package com.welviro.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The DNS servers of the active network, as address strings.
 */
public class DnsServerListProvider {
    private final Context context;

    public DnsServerListProvider(Context context) {
        this.context = context;
    }

    /**
     * Null when there is no active network or it names no DNS server.
     */
    public List<String> getServers() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
        if (linkProperties == null || linkProperties.getDnsServers().isEmpty())
            return null;

        List<String> servers = new ArrayList<>();
        for (InetAddress server : linkProperties.getDnsServers())
            servers.add(server.getHostAddress());
        return servers;
    }
}
