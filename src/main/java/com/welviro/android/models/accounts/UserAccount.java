package com.welviro.android.models.accounts;

import com.google.gson.annotations.SerializedName;
import com.welviro.android.activities.BaseActivity;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.events.ProfileChangedEvent;
import com.welviro.android.models.rest.request.RefreshRequest;
import com.welviro.android.models.rest.request.ValidationRequest;
import com.welviro.android.models.rest.response.ProfileSkinCapeResponse;
import com.welviro.android.networking.http.mojang.auth.RefreshCallback;
import com.welviro.android.networking.http.mojang.auth.ValidationCallback;
import com.welviro.android.networking.http.mojang.session.ProfileTextureCallback;
import com.welviro.android.util.StringUtils;
import com.welviro.core.model.UserProfile;

import app.logging.AppLog;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Stores information about a Minecraft profile for use
 */
public class UserAccount {

    /**
     * These serialized names are the stored format. Renaming any of them, including "p", stops
     * saved accounts from loading that field.
     */
    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("email")
    private String email;

    @SerializedName("p")
    private String password;

    @SerializedName("skinURL")
    private String skinURL;

    @SerializedName("selectable")
    private MojangSelectableProfile selectable;

    @SerializedName("username")
    private String username;

    /**
     * Constructor
     *
     * @param selectable The current selectable profile
     */
    public UserAccount(MojangSelectableProfile selectable) {
        this.selectable = selectable;
    }

    /**
     * Mojang accounts compare by selectable profile, others by username ignoring case. A Mojang
     * account never equals a non-Mojang one. AccountManager relies on this rule when removing an
     * account by value.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) return false;

        if(other instanceof UserAccount) {
            UserAccount account = (UserAccount) other;

            if (this.isMojangAccount() == account.isMojangAccount()) {
                if (this.isMojangAccount()) {
                    return this.getSelectable().equals(account.getSelectable());
                } else {
                    return this.getUsername().equalsIgnoreCase(account.getUsername());
                }
            }
        }

        return false;
    }

    /**
     * Accounts without a selectable profile succeed at once, with no network call. Otherwise the
     * current token is refreshed and onRefresh gets the result asynchronously.
     */
    public void forceRefreshToken(final RefreshCallback onRefresh) {
        if (!isMojangAccount()) {
            onRefresh.success();
            return;
        }

        RefreshRequest request = new RefreshRequest(this.accessToken, PickaxeApplication.getMojangClientId());
        PickaxeApplication.getComponent().getMojangAuthApi().refreshProfile(request).enqueue(onRefresh);
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Returns the email address, may be null.
     *
     * @return The email address. May be null.
     */
    public String getEmail() {
        return email;
    }

    /**
     * Returns a unique key that can be used for things like storing in an in-memory hashmap
     * @return A unique key for this account
     */
    public String getKey() {
        // Uses the profile id for Mojang accounts and the username otherwise. A non-Mojang account
        // with no username yields "". This key drives the skin cooldown lookup.
        return isMojangAccount() ? getSelectable().getId() : getUsername();
    }

    /**
     * Returns the <code>MojangSelectableProfile</code> object.
     * @return The MojangSelectableProfile class associated with this profile
     */
    public MojangSelectableProfile getSelectable() {
        return this.selectable;
    }

    /**
     * Non-Mojang accounts build the URL from the username. Mojang accounts return the stored
     * value, which stays null until setSkinURL is called.
     */
    public String getSkinURL() {
        if(!isMojangAccount()) {
            return String.format(System.getProperty("services.url", "http://skins.minecraft.net") + "/MinecraftSkins/%s.png", getUsername());
        }
        return this.skinURL;
    }

    /**
     * Retrieve the UUID of the selectable profile
     *
     * @return The UUID of the selectable profile
     */
    public String getUUID() {
        // Returns null when there is no selectable profile or it has no id.
        if (this.getSelectable() != null && this.getSelectable().getId() != null) {
            return this.getSelectable().getId();
        }

        return null;
    }

    /**
     * Retrieve the username of the selectable profile
     *
     * @return The username of the selectable profile
     */
    public String getUsername() {
        // Falls back from the profile name to the stored username, then to "". The result is never
        // null.
        if(getSelectable() != null && getSelectable().getName() != null) {
            return getSelectable().getName();
        } else if(this.username != null) {
            return this.username;
        }
        return "";
    }

    /**
     * Checks if this account is a Mojang account, ie: has a selectable profile
     * @return True if this account has a selectable profile
     */
    public boolean isMojangAccount() {
        return this.selectable != null;
    }

    /**
     * Performs a logout, ie: invalidating the current token remotely.
     */
    public void logout() {
        // The invalidate request is fire-and-forget. Both callbacks ignore the outcome, so a
        // failed logout is never reported and removal goes ahead. It is also sent for non-Mojang
        // accounts, whose token may be null.
        ValidationRequest request = new ValidationRequest(this.getAccessToken(), PickaxeApplication.getMojangClientId());
        PickaxeApplication.getComponent().getMojangAuthApi().invalidateToken(request).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {}

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {}
        });
    }

    /**
     * Validates the current access token and refreshes it if it is no longer valid
     *
     * @param callback The <code>RefreshCallback</code> notified once a valid token is available
     */
    public void refreshTokenIfNeeded(final RefreshCallback callback, final BaseActivity activity)
            throws NeedsPasswordException {
        // Is this a Custom account?
        if (!isMojangAccount()) {
            // Can bypass everything
            callback.success();
            return;
        }

        ValidationRequest request = new ValidationRequest(this.accessToken, PickaxeApplication.getMojangClientId());
        // An invalid token falls through to forceRefreshToken with the same callback. The caller
        // is therefore notified either directly on success or by the refresh result.
        PickaxeApplication.getComponent().getMojangAuthApi().validateToken(request).enqueue(new ValidationCallback() {
            @Override
            public void failure() {
                AppLog.warn("Token Validation: %s does not have a valid token!", getUsername());
                forceRefreshToken(callback);
            }

            @Override
            public void success() {
                AppLog.debug("Token Validation: %s has a valid token!", getUsername());
                callback.success();
            }
        });
    }

    /**
     * Sets the access token and performs a quick sanity check on it
     *
     * @param accessToken The new access token
     */
    public void setAccessToken(String accessToken) {
        // A null or empty token is only logged, and the exception is built just for the log. The
        // value is stored anyway and nothing is thrown to the caller.
        if (StringUtils.isNullOrEmpty(accessToken)) {
            AppLog.error(new EmptyAccessTokenException(), "Tried to update token with empty string.");
        } else {
            AppLog.debug("");
        }
        this.accessToken = accessToken;
    }

    /**
     * Updates the associated email address associated with this account
     *
     * @param email The new email for this account
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Set the internal selectable profile for this session and dispatch a profile changed event
     *
     * @param profile The new profile; ignored if null
     */
    public void setSelectable(MojangSelectableProfile profile) {
        // A null profile keeps the current one, but the change event is still posted.
        if(profile != null) {
            this.selectable = profile;
        }
        PickaxeApplication.getComponent().getBus().post(new ProfileChangedEvent(this));
    }

    public void setSkinURL(String skinURL) {
        this.skinURL = skinURL;
    }

    /**
     * Builds a UserProfile from this account
     *
     * @return The new UserProfile instance
     */
    public UserProfile toUserProfile() {
        UserProfile profile = new UserProfile(getUsername());
        profile.setAccessToken(getAccessToken());
        // UUID.fromString needs the hyphenated form, such as
        // "123e4567-e89b-12d3-a456-426614174000", and throws IllegalArgumentException otherwise. A
        // null result leaves the profile without a UUID.
        String uuid = StringUtils.formatUuid(getUUID());
        if(uuid != null) {
            profile.setUuid(UUID.fromString(uuid));
        }
        return profile;
    }

    public void updateTextureURLS(AccountManager manager, ProfileTextureCallback<ProfileSkinCapeResponse> callback) {
        // For non-Mojang accounts, or while the skin cooldown is running, this returns without
        // calling the callback. Callers must not wait on it in those cases.
        if (!isMojangAccount()) {
            return;
        }

        if(!manager.canRefreshAccountSkin(getKey())) {
            return;
        }

        PickaxeApplication.getComponent().getMojangSessionApi().getProfileSkinCape(getSelectable().getId()).enqueue(callback);
    }

    /**
     * Constructor for accounts without a Mojang profile
     * @param username The username for this account
     */
    public UserAccount(String username) {
        // A null selectable profile is what marks this as a non-Mojang account throughout the
        // class.
        this.username = username;
        this.selectable = null;
    }
}
