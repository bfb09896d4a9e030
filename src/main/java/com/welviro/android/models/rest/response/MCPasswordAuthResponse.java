/*
 * Holds the JSON body returned after a password login, as Gson maps it into fields by their
 * serialized names: an access token, the client token as a UUID, the profiles offered and the one
 * selected. Callers read it through the getters, and nothing here checks or changes the values
 * after parsing.
 */
package com.welviro.android.models.rest.response;

import com.google.gson.annotations.SerializedName;
import com.welviro.android.models.accounts.MojangSelectableProfile;

import java.util.List;
import java.util.UUID;

/**
 * Minecraft Password Authentication Response
 */
public class MCPasswordAuthResponse {
    @SuppressWarnings("unused")
    @SerializedName("accessToken")
    private String accessToken;

    @SuppressWarnings("unused")
    @SerializedName("availableProfiles")
    private List<MojangSelectableProfile> availableProfiles;

    @SuppressWarnings("unused")
    @SerializedName("clientToken")
    private UUID clientToken;

    @SuppressWarnings("unused")
    @SerializedName("selectedProfile")
    private MojangSelectableProfile selectedProfile;

    @SuppressWarnings("unused")
    public String getAccessToken() {
        return accessToken;
    }

    @SuppressWarnings("unused")
    public List<MojangSelectableProfile> getAvailableProfiles() {
        return availableProfiles;
    }

    @SuppressWarnings("unused")
    public UUID getClientToken() {
        return clientToken;
    }

    @SuppressWarnings("unused")
    public MojangSelectableProfile getSelectedProfile() {
        return selectedProfile;
    }

    /**
     * True only when a selected profile came back; a non-empty list of available profiles on its
     * own does not count.
     */
    @SuppressWarnings("unused")
    public boolean hasProfileAvailable() {
        return getSelectedProfile() != null;
    }

    /**
     * Prints the tokens and the selected profile but leaves out the list of available profiles.
     */
    @SuppressWarnings("unused")
    @Override
    public String toString() {
        return "MCPasswordAuthResponse{" +
            "accessToken='" + accessToken + '\'' +
            ", clientToken='" + clientToken.toString() + '\'' +
            ", selectedProfile=" + selectedProfile +
            '}';
    }
}
