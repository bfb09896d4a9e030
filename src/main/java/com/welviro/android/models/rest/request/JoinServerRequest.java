/*
 * Holds the values of a join-server request, which Gson serializes under the annotated names; they
 * are set once in the constructor and only read afterwards.
 */
package com.welviro.android.models.rest.request;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Represents a request to join a server given an AccessToken, profile UUID and serverID
 */
public class JoinServerRequest {

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("selectedProfile")
    private String selectedProfile;

    @SerializedName("serverId")
    private String serverId;

    public JoinServerRequest(String accessToken, UUID uuid, String id) {
        this.accessToken = accessToken;
        // Hyphens are removed, so the 36-character UUID text becomes 32 hex digits; a null uuid
        // throws here.
        this.selectedProfile = uuid.toString().replace("-","");
        this.serverId = id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSelectedProfile() {
        return selectedProfile;
    }

    public String getServerId(){
        return serverId;
    }

}
