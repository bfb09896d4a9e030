/*
 * Saved server entry that Gson stores and restores: nickname, chosen protocol, the address as
 * typed and split into host and port, the protocol the server last claimed, a UUID identity and
 * mod info. Transient fields, which Gson skips, hold the latest StatusResponse, a parsed Address
 * and a fetching flag, so they start empty after loading from JSON. A status poll is expected to
 * call startFetching and then updateStatusResponse. That call stores the reply, copies its
 * protocol and mod info, and clears the flag; needNewStatus tells when to poll again.
 */
package com.welviro.android.models.servers;

import com.google.gson.annotations.SerializedName;
import com.welviro.core.model.Address;
import com.welviro.core.model.ProtocolVersion;
import com.welviro.core.model.server.StatusResponse;
import com.welviro.core.model.server.status.ModInfo;

import app.logging.AppLog;

import java.util.UUID;

public class MinecraftServer {

    @SerializedName("nickname")
    private String nickname;

    @SuppressWarnings("unused")
    @SerializedName("selectedVersion")
    private ProtocolVersion selectedProtocol = ProtocolVersion.AUTOMATIC;

    @SerializedName("fullAddress")
    private String readableAddress;

    @SerializedName("address")
    private String hostnameSansPort;

    @SerializedName("port")
    private int port;

    @SerializedName("claimedVersion")
    private int serverProtocolVersion;

    @SerializedName("uuid")
    private UUID uuid;

    @SuppressWarnings("unused")
    @SerializedName("modinfo")
    private ModInfo modInfo;

    @SuppressWarnings("FieldCanBeLocal")
    private transient StatusResponse statusResponse;

    /**
     * Built from readableAddress in setReadableAddress, or lazily in getServerAddress from the
     * stored host and port when the object came from JSON.
     */
    private transient Address serverAddress;

    private transient boolean fetching = false;

    /**
     * The address goes through setReadableAddress, so host and port are split out at construction.
     */
    public MinecraftServer(String nickname, String fullAddress, ProtocolVersion protocolVersion, UUID uuid) {
        this.selectedProtocol = protocolVersion;
        this.uuid = uuid;
        setNickname(nickname);
        setReadableAddress(fullAddress);
    }

    @SuppressWarnings("unused")
    private Address getServerAddress() {
        if (serverAddress == null) {
            serverAddress = new Address(hostnameSansPort, port);
        }
        return serverAddress;
    }

    @SuppressWarnings("WeakerAccess")
    public void doneFetching() {
        fetching = false;
    }

    /**
     * Identity is the UUID alone, so two entries with different nicknames or addresses but the
     * same UUID are equal; hashCode matches this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MinecraftServer.class != o.getClass()) {
            return false;
        }
        MinecraftServer that = (MinecraftServer) o;
        return getUuid().equals(that.getUuid());
    }

    @SuppressWarnings("WeakerAccess")
    public String getHostname() {
        return hostnameSansPort;
    }

    @SuppressWarnings("unused")
    public ModInfo getModInfo() {
        return modInfo;
    }

    public String getNickname() {
        return nickname;
    }

    @SuppressWarnings("WeakerAccess")
    public ProtocolVersion getPickedProtocolVersion() {
        return selectedProtocol;
    }

    // HANDLES AUTOMATIC RESOLUTION
    public ProtocolVersion getProtocolVersionToConnect() {
        final ProtocolVersion protocolVersion = getPickedProtocolVersion();
        AppLog.info("User selected protocol %s", (protocolVersion == null) ? "null" : protocolVersion);
        if (protocolVersion == ProtocolVersion.AUTOMATIC || protocolVersion == null) {
            final ProtocolVersion pv = ProtocolVersion.getNextProtocolVersion(getServerProtocolVersion());
            AppLog.info("AUTOMATIC resolved %s to %s", getServerProtocolVersion(), pv);
            return pv;
        }
        return protocolVersion;
    }

    public String getReadableAddress() {
        return readableAddress;
    }

    @SuppressWarnings("WeakerAccess")
    public int getServerProtocolVersion() {
        return serverProtocolVersion;
    }

    public StatusResponse getStatus() {
        return statusResponse;
    }

    public UUID getUuid() {
        return uuid;
    }

    @Override
    public int hashCode() {
        return getUuid().hashCode();
    }

    public boolean isFetching() {
        return fetching;
    }

    /**
     * True when no status is held, which includes every object just loaded from JSON, or when the
     * held one reports itself stale.
     */
    public boolean needNewStatus() {
        return this.statusResponse == null || this.statusResponse.isStale();
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProtocolVersion(ProtocolVersion protocolVersion) {
        this.selectedProtocol = protocolVersion;
    }

    /**
     * All three derived fields are refreshed together, so the serialized host and port stay in
     * step with the typed address.
     */
    public void setReadableAddress(String readableAddress) {
        this.readableAddress = readableAddress;
        this.serverAddress = new Address(readableAddress);
        this.hostnameSansPort = serverAddress.getHost();
        this.port = serverAddress.getPort();
    }

    public void startFetching() {
        fetching = true;
    }

    @SuppressWarnings("WeakerAccess")
    public void updateStatusResponse(StatusResponse statusResponse) {
        this.statusResponse = statusResponse;

        // Take the protocol version reported by the server, when it has one.
        if (statusResponse.getVersion() != null) {
            this.serverProtocolVersion = statusResponse.getVersion().getProtocol();
            AppLog.info("Updating serverProtocolVersion to %s from statusResponse", this.serverProtocolVersion);
        }

        // Mod info is overwritten even when the reply carries none, and the fetching flag is
        // cleared last.
        this.modInfo = statusResponse.getModInfo();
        doneFetching();
    }
}
