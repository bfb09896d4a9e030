package app.common.net.address;

import com.google.common.net.InetAddresses;

public final class IpAddresses {
    private IpAddresses() {
    }

    /**
     * True for an IPv4 or IPv6 literal; no name is looked up.
     */
    public static boolean isIpAddress(String address) {
        return InetAddresses.isInetAddress(address);
    }
}
