package com.welviro.android.models.accounts;

import com.google.gson.annotations.SerializedName;

/**
 * A game profile of a Mojang account, as the auth server lists it: the id (32 hex digits, no
 * hyphens) and the player name.
 */
public class MojangSelectableProfile {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public MojangSelectableProfile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Profiles are the same when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MojangSelectableProfile))
            return false;
        String otherId = ((MojangSelectableProfile) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
