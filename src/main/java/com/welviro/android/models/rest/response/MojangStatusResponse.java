/*
 * Maps a status report, keyed by service host, to one colour string per service and reduces it to
 * a StatusColor. Only the auth server's entry feeds that result; the other fields are parsed and
 * kept but not read here.
 */
package com.welviro.android.models.rest.response;

import com.google.gson.annotations.SerializedName;

public class MojangStatusResponse {
    /**
     * Matched ignoring case, so "RED" and "red" both count.
     */
    public static final String STATUS_GREEN = "green";
    public static final String STATUS_YELLOW = "yellow";
    public static final String STATUS_RED = "red";

    @SerializedName("minecraft.net")
    private String minecraftSiteStatus;

    @SerializedName("session.minecraft.net")
    private String sessionMinecraftStatus;

    @SerializedName("account.mojang.com")
    private String accountMojangStatus;

    @SerializedName("auth.mojang.com")
    private String authMojangStatus;

    @SerializedName("skins.minecraft.net")
    private String skinsStatus;

    @SerializedName("authserver.mojang.com")
    private String authServerStatus;

    @SerializedName("sessionserver.mojang.com")
    private String sessionServerStatus;

    @SerializedName("api.mojang.com")
    private String mojangAPIStatus;

    @SerializedName("textures.minecraft.net")
    private String texturesStatus;

    @SerializedName("mojang.com")
    private String mojangSiteStatus;

    private boolean isRed(final String value) {
        return value != null && value.equalsIgnoreCase(STATUS_RED);
    }

    @SuppressWarnings("unused")
    private boolean isYellow(final String value) {
        return value != null && value.equalsIgnoreCase(STATUS_YELLOW);
    }

    /**
     * Red wins over yellow; a null, missing or unrecognised value such as "grey" falls through to
     * GREEN, so an absent entry reads as healthy.
     */
    public StatusColor getCriticalAPIStatus() {
        if (isRed(authServerStatus)) {
            return StatusColor.RED;
        } else {
            if (isYellow(authServerStatus)) {
                return StatusColor.YELLOW;
            } else {
                return StatusColor.GREEN;
            }
        }
    }
}
