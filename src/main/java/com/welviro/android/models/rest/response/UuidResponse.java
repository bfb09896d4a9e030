/*
 * Name-to-id lookup result holding the profile id and name, plus legacy and demo flags that
 * default to false when the JSON omits them.
 */
package com.welviro.android.models.rest.response;

import com.google.gson.annotations.SerializedName;

public class UuidResponse {

    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    @SuppressWarnings("unused")
    @SerializedName("legacy")
    boolean legacy = false;

    @SuppressWarnings("unused")
    @SerializedName("demo")
    boolean demo = false;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
