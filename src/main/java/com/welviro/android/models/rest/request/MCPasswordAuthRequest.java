/*
 * Carries the body of a password authentication request, with Gson writing the agent object,
 * credentials, client token and requestUser flag under their annotated names. Everything but the
 * username is fixed in the constructor.
 */
package com.welviro.android.models.rest.request;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * Represents the information needed to request an authentication to the mojang protocol
 */
public class MCPasswordAuthRequest {

    @SerializedName("agent")
    private AuthAgentInfo agent;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("clientToken")
    private UUID clientToken;

    @SerializedName("requestUser")
    private boolean requestUser;

    public MCPasswordAuthRequest(String username, String password, UUID clientToken) {
        // Each request gets its own AuthAgentInfo, whose name and version are constants.
        this.agent = new AuthAgentInfo();
        this.username = username;
        this.password = password;
        this.clientToken = clientToken;
        this.requestUser = false;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
