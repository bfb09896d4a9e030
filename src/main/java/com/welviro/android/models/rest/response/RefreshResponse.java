/*
 * Body returned by a token refresh, holding the new access token, the client token as a UUID and
 * an optional selected profile, which stays null when the JSON omits it.
 */
package com.welviro.android.models.rest.response;

import com.google.gson.annotations.SerializedName;
import com.welviro.android.models.accounts.MojangSelectableProfile;

import java.util.UUID;

public class RefreshResponse {

    @SuppressWarnings("unused")
    @SerializedName("accessToken")
    private String accessToken;

    @SuppressWarnings("unused")
    @SerializedName("clientToken")
    private UUID clientToken;

    @SuppressWarnings("unused")
    @SerializedName("selectedProfile")
    private MojangSelectableProfile selectedProfile = null;


    public String getAccessToken() {
        return accessToken;
    }

    public UUID getClientToken() {
        return clientToken;
    }

    /**
     * Returns null when no profile was sent.
     */
    public MojangSelectableProfile getSelectableProfile() {
        return this.selectedProfile;
    }
}
