/*
 * Lists the four protocol phases a connection can be in.
 */
package com.welviro.core.protocols;

public enum ConnectionState {
	HANDSHAKE,
	STATUS,
	PLAY,
	LOGIN;
}
