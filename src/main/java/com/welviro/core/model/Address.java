/*
 * Holds a host and port, either parsed from a "host:port" string or given as two parts, and keeps
 * the full text for toString. The port defaults to 25565 when the text has none or it is not a
 * number.
 */
package com.welviro.core.model;

import java.net.InetSocketAddress;

public class Address {
	private String address;
	private String host = "";
	private int port = 25565;

	public String getAddress() {
		return address;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public InetSocketAddress toInetSocketAddress() throws IllegalArgumentException {
		return new InetSocketAddress(getHost(), getPort());
	}

	@Override
	public String toString() {
		return getAddress();
	}

	public Address(String address) {
		this.address = address;

		parseAddress();
	}

	private void parseAddress() {
		// For "host:25566" the port becomes 25566, while for "host:abc" parsing fails and it stays
		// 25565; parts after a second colon are ignored.
		String[] parts = address.split(":");

		if (parts[0] != null)
			host = parts[0];

		// An invalid port keeps the default
		try {
			if (parts.length > 1 && parts[1] != null)
				port = Integer.parseInt(parts[1]);
		} catch (NumberFormatException e) {
		}
	}

	public Address(String host, int port) {
		this.host = host;
		this.port = port;
		address = host + ":" + port;
	}
}
