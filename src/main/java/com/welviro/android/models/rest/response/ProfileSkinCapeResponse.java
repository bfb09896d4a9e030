/*
 * Profile lookup result whose skin and cape URLs sit inside a property named textures.
 * getTextureObject finds that property, parses its decoded value into a TextureObject with the
 * app's shared Gson and caches it. getSkinUrl and getCapeUrl then read from that result.
 */
package com.welviro.android.models.rest.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.models.accounts.PlayerProperty;

import app.logging.AppLog;

import java.util.List;

public class ProfileSkinCapeResponse {

    static final String TEXTURES_KEY = "textures";

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("properties")
    private List<PlayerProperty> properties;

    @SerializedName("textObj")
    private TextureObject textObj;

    public String getCapeUrl() throws NoSkinException {
        return getTextureObject().getCapeURL();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PlayerProperty> getProperties() {
        return properties;
    }

    public String getSkinUrl() throws NoSkinException {
        return getTextureObject().getSkinURL();
    }

    /**
     * A cached textObj, set by an earlier call or parsed straight from the JSON, is returned
     * without scanning the properties again.
     */
    public TextureObject getTextureObject() throws NoSkinException {
        if (textObj != null) {
            return textObj;
        } else {
            for (final PlayerProperty playerProperty : properties) {
                // The name match ignores case and the first match wins; if nothing matches, the
                // loop ends and NoSkinException is thrown.
                if (playerProperty.getName().equalsIgnoreCase(TEXTURES_KEY)) {
                    final Gson gson = PickaxeApplication.getGson();
                    AppLog.debug("encoded = %1$s\ndecoded = %2$s", playerProperty.getValue(), playerProperty.getDecodedValue());
                    textObj = gson.fromJson(playerProperty.getDecodedValue(), TextureObject.class);
                    return textObj;
                }
            }
            throw new NoSkinException();
        }
    }
}
