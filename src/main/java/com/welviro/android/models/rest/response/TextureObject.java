/*
 * Parsed form of a decoded textures property: profile identity, a timestamp, a public flag and a
 * nested map of SKIN and CAPE entries, each with a url. getSkinURL and getCapeURL walk that
 * nesting and turn a missing entry or url into NoSkinException. Callers therefore get either a
 * non-null URL string or the exception.
 */
package com.welviro.android.models.rest.response;

import com.google.gson.annotations.SerializedName;

public class TextureObject {

    @SuppressWarnings("unused")
    @SerializedName("isPublic")
    private boolean isPublic;

    @SuppressWarnings("unused")
    @SerializedName("profileId")
    private String profileId;

    @SuppressWarnings("unused")
    @SerializedName("profileName")
    private String profileName;

    @SuppressWarnings("unused")
    @SerializedName("textures")
    private Textures textures;

    @SuppressWarnings("unused")
    @SerializedName("timestamp")
    private long timestamp;

    /**
     * A missing CAPE entry and an entry without a url both throw, so a profile with no cape ends
     * here.
     */
    public String getCapeURL() throws NoSkinException {
        if (this.textures.getCAPE() != null) {
            final String url = this.textures.getCAPE().getUrl();
            if (url != null) {
                return url;
            }
        }
        throw new NoSkinException();
    }

    @SuppressWarnings("unused")
    public String getProfileId() {
        return profileId;
    }

    @SuppressWarnings("unused")
    public String getProfileName() {
        return profileName;
    }

    public String getSkinURL() throws NoSkinException {
        if (this.textures.getSKIN() != null) {
            final String url = this.textures.getSKIN().getUrl();
            if (url != null) {
                return url;
            }
        }
        throw new NoSkinException();
    }

    @SuppressWarnings("unused")
    public Textures getTextures() {
        return this.textures;
    }

    @SuppressWarnings("unused")
    public long getTimestamp() {
        return timestamp;
    }

    @SuppressWarnings("unused")
    public boolean isPublic() {
        return isPublic;
    }

    /**
     * Gson fills these from the upper-case keys; either entry may be absent, which leaves its
     * field null.
     */
    private class Textures {
        @SerializedName("CAPE")
        private Texture CAPE;

        @SerializedName("SKIN")
        private Texture SKIN;

        public Texture getCAPE() {
            return CAPE;
        }

        public Texture getSKIN() {
            return SKIN;
        }
    }

    /**
     * Holds one texture's url, which is null if the key is absent.
     */
    private class Texture {

        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
