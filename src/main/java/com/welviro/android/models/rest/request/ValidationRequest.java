/*
 * Pairs an access token with a client token for Gson to serialize as a validation request body.
 */
package com.welviro.android.models.rest.request;

import com.google.gson.annotations.SerializedName;

import app.logging.AppLog;

import java.util.UUID;

/**
 * Represents a validation request to the mojang protocol
 */
public class ValidationRequest {

    @SerializedName("accessToken")
    private String accessToken;


    @SerializedName("clientToken")
    private UUID clientToken;

    public ValidationRequest(String accessToken, UUID clientToken) {
        this.accessToken = accessToken;
        this.clientToken = clientToken;

        // The log line dereferences clientToken, so construction fails with a null token.
        AppLog.debug("ClientToken: %s", clientToken.toString());

    }

}
