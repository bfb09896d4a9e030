package com.welviro.android.models.rest.request;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the Minecraft Agent information sent to the mojang protocol
 */
public class AuthAgentInfo {

    /**
     * Gson still writes these final fields. The getters return the same literals, so change both
     * together.
     */
    @SerializedName("name")
    private final String name = "Minecraft";

    @SerializedName("version")
    private final int version = 1;

    public String getName(){
        return "Minecraft";
    }

    public int getVersion() {
        return 1;
    }

}
