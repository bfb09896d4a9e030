/*
 * Holds an access token and client token that Gson serializes as a refresh request body, with
 * requestUser always sent as false.
 */
package com.welviro.android.models.rest.request;

import com.google.gson.annotations.SerializedName;

import app.logging.AppLog;

import java.util.UUID;

/**
 * Represents the Mojang Protocol refresh request
 */
public class RefreshRequest {

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("clientToken")
    private UUID clientToken;

    @SerializedName("requestUser")
    private boolean requestUser;

    public RefreshRequest(String accessToken, UUID clientToken) {
        this.accessToken = accessToken;
        this.clientToken = clientToken;
        this.requestUser = false;

        // Calls toString on the client token for the debug log, so a null clientToken throws here.
        AppLog.debug("ClientToken: %s", clientToken.toString());
    }

}
