package com.welviro.android.models.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.models.Cooldown;
import com.welviro.android.models.accounts.AccountManager;
import com.welviro.android.models.accounts.UserAccount;
import com.welviro.android.models.billing.PremiumStatus;
import com.welviro.android.models.preferences.PalettePreferences;
import com.welviro.android.models.rest.response.MojangStatusResponse;
import com.welviro.android.models.servers.MinecraftServer;
import com.welviro.android.util.XorBase64Codec;

import app.logging.AppLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Interacts with SharedPreferences to store application data
 * Contains all the user's accounts and servers
 * Handle Saving Data and the selected profile setting
 */

public class UserData {

    /**
     * Each key string names data already saved on the device. Renaming a key leaves the old value
     * behind, and the next read falls back to a default or a freshly generated value.
     */
    private final String CLIENT_UUID_KEY = "clientUUID";
    private final String INSTALL_UUID_KEY = "installUUID";
    private final String GLOBAL_PREFERENCES_KEY = "globalPreferences";
    private final String PREMIUM_STATUS_KEY = "premiumStatus";
    private final String USER_SERVER_KEY = "userServers";
    private final String PROFILES_KEY = "profiles";
    private final String SELECTED_PROFILE_KEY = "selectedProfile";
    private static final String DATA_FILENAME = "ClientData";
    private final String MOJANG_STATUS_CACHE_KEY = "cachedServerStatus";
    private final String MOJANG_SESSION_SERVICE_PROFILE_COOLDOWNS = "sessionProfileCooldowns";

    /**
     * Key bytes derived from the install UUID, filled lazily on the first encrypt or decrypt.
     * Encrypted entries can only be decoded with the key from the same install UUID.
     */
    private byte[] installID;

    private final Gson gson;

    private SharedPreferences dataSharedPreferences;

    public UserData(Context context) {
        gson = PickaxeApplication.getGson();
        dataSharedPreferences = context.getSharedPreferences(DATA_FILENAME, Context.MODE_PRIVATE);
        AppLog.debug("Initializing Data");
    }

    /**
     * The install UUID is created and stored on first use, so the key stays the same across
     * launches until that entry is removed.
     */
    private byte[] getEncryptKey() {
        if (this.installID == null) {
            this.installID = XorBase64Codec.toBytes(getAppInstallID());
        }
        return this.installID;
    }

    /**
     * Returns the UUID stored under key. If the entry is missing, null or not a valid UUID, a new
     * random one is generated and saved over it.
     */
    private UUID getUUID(String key) {
        if (dataSharedPreferences.contains(key)) {
            String uuidString = dataSharedPreferences.getString(key, null);
            if (uuidString != null) {
                try {
                    return UUID.fromString(uuidString);
                } catch (IllegalArgumentException e) {
                    //Probably the stored none UUID String
                    //newUUID(key) will be called
                }
            }
        }
        return newUUID(key);
    }

    /**
     * Load a GSON object from json stored in SharedPreferences
     * @param key the key that the Object was stored as a json string
     * @param clazz the GSON class of the object to re-create
     * @param <T> the Type of the object to return
     * @param isEncrypted if the Object was encrypted
     * @return the new Object
     */
    private <T> T loadJson(String key, Class<T> clazz, boolean isEncrypted) {
        // For an absent key the "{}" default gives an instance with default field values rather
        // than null.
        String json = dataSharedPreferences.getString(key,"{}");
        json = isEncrypted ? XorBase64Codec.decryptToString(getEncryptKey(), json) : json;
        AppLog.debug(json);
        return gson.fromJson(json, clazz);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * later reads in this process already see the new UUID.
     */
    private UUID newUUID(String key) {
        UUID uuid = UUID.randomUUID();
        SharedPreferences.Editor edit = dataSharedPreferences.edit();
        edit.putString(key, uuid.toString());
        edit.apply();
        return uuid;
    }

    /**
     * Save an object as a json string which can be re-made using its class
     * @param value the object to save
     * @param key the key to associate it with
     * @param isEncrypted if the object should be encrypted
     */
    private void saveObjectAsJson(Object value, String key, boolean isEncrypted) {
        // Gson leaves out transient fields, so only non-transient state, such as chatThemeID in
        // PalettePreferences, is stored.
        String json = gson.toJson(value);
        saveString(json,key,isEncrypted);
    }

    /**
     * Save a string using a key
     * @param data the string to save
     * @param key the key to associate the string with
     * @param isEncrypted if the string should be encrypted
     */
    private void saveString(String data, String key, boolean isEncrypted) {
        // Encrypted values are logged only as the "[encrypted]" marker.
        AppLog.debug("Saving String preference [ key: %1$s content: %2$s ]",key,isEncrypted ? "[encrypted]" : data);
        SharedPreferences.Editor edit = dataSharedPreferences.edit();
        data = isEncrypted ? XorBase64Codec.encryptString(getEncryptKey(), data) : data ;
        edit.putString(key, data);
        edit.apply();
    }

    /**
     * Get the unique installation ID of the application. Creates one if it doesn't exist
     * @return the install ID of the application
     */
    public UUID getAppInstallID() {
        return getUUID(INSTALL_UUID_KEY);
    }

    /**
     * Load the Cached MojangService status request
     * @return the MojangStatusResponse stored in SharedPreferences
     */
    public MojangStatusResponse getCachedStatusResponse() {
        // Any load or parse failure returns an empty response, so callers never receive an
        // exception from this cache.
        try {
            return loadJson(MOJANG_STATUS_CACHE_KEY, MojangStatusResponse.class, false);
        } catch (Exception e) {
            return new MojangStatusResponse();
        }
    }

    /**
     * Gets the unique "ClientID" used in the Mojang Protocol
     * Used to unique distinguish the installation of the app rather than install on a user basis
     * @return the Client ID
     */
    public UUID getMojangClientID() {
        return getUUID(CLIENT_UUID_KEY);
    }

    /**
     * Retrieve the UserAccounts from SharedPreferences rebuilds the UserAccount object using GSON
     * @return A list of the User Accounts
     */
    public List<UserAccount> getProfiles() {
        // Profiles are always stored encrypted. Any decode or parse failure, or a JSON null, gives
        // an empty mutable list instead.
        try {
            String profileData = dataSharedPreferences.getString(PROFILES_KEY, "[]");

            profileData = XorBase64Codec.decryptToString(getEncryptKey(), profileData);

            AppLog.debug("Profile Data loaded");

            // The TypeToken keeps the element type. Parsing with a raw List would give Gson map
            // objects instead of UserAccount instances.
            Type type = new TypeToken<ArrayList<UserAccount>>() {}.getType();

            List<UserAccount> profiles = gson.fromJson(profileData, type);

            if (profiles != null) {
                return profiles;
            }

        } catch (Exception e) {
            AppLog.debug("Malformed Profiles");
        }

        AppLog.debug("Returning an empty user profile!");
        return new ArrayList<>();
    }

    /**
     * Retrieves the Selected Profile index from SharedPreferences
     * @return the index of the selected profile
     */
    public int getSelectedProfileIndex() {
        // -1 means no profile has been selected yet. Check for it before indexing the profile
        // list.
        return dataSharedPreferences.getInt(SELECTED_PROFILE_KEY, -1);
    }

    /**
     * Retrieve the MinecraftServer objects stored in SharedPreferences
     * Build the MinecraftServer object using GSON
     * @return A list of a minecraft servers
     */
    public List<MinecraftServer> getServers() {
        // Servers are stored as plain JSON. A parse failure or JSON null returns an empty list
        // rather than throwing.
        try {
            String serverData = dataSharedPreferences.getString(USER_SERVER_KEY,"[]");

            AppLog.debug("Server Data: %s", serverData);

            Type type = new TypeToken<ArrayList<MinecraftServer>>(){}.getType();

            List<MinecraftServer> servers = gson.fromJson(serverData, type);

            if (servers != null) {
                return servers;
            }
        } catch (Exception e) {
            AppLog.debug("Malformed Servers");
        }

        AppLog.debug("Returning an empty server list!");
        return new ArrayList<>();
    }

    /**
     * Loads the Cooldowns from GSON
     * @return A list of cooldowns
     */
    public List<Cooldown> loadCooldowns() {
        // A missing entry parses from "[]" to an empty list. Malformed data also yields an empty
        // list.
        try {
            String cooldownString = dataSharedPreferences.getString(MOJANG_SESSION_SERVICE_PROFILE_COOLDOWNS, "[]");

            AppLog.debug("Cooldown: %s", cooldownString);

            Type type = new TypeToken<ArrayList<Cooldown>>() {}.getType();
            List<Cooldown> cooldownList = gson.fromJson(cooldownString, type);
            if (cooldownList != null) {
                return cooldownList;
            }
        } catch (Exception e) {
            AppLog.debug("Malformed Cooldowns");
        }
        AppLog.debug("Returning an empty list!");
        return new ArrayList<>();
    }

    /**
     * Loads the Global preferences representing the palette use and theme use
     * @return the global preferences that should be used when running the application
     */
    public PalettePreferences loadGlobalPreferences() {
        // Unlike the other loaders, parse errors are not caught here and reach the caller.
        return loadJson(GLOBAL_PREFERENCES_KEY, PalettePreferences.class, false);
    }

    /**
     * Get's the saved premium status from shared preferences
     * Returns a new premium status for the install ID if no value is found
     * SharedPreference Data for this is encrypted
     * @return the premium status associated with the installID
     */
    public PremiumStatus loadPremiumStatus() {
        // Stored encrypted. On failure or null, a new status tied to this install ID is returned,
        // but it is not saved.
        try {
            PremiumStatus status = loadJson(PREMIUM_STATUS_KEY, PremiumStatus.class, true);
            if (status != null) {
                return status;
            }
        } catch (Exception e) {
            AppLog.debug("Malformed Premium status");
        }

        AppLog.debug("Returning an status!");
        return new PremiumStatus(getAppInstallID());
    }

    /**
     * Saves a list of cooldowns
     * @param cooldowns the cooldowns to save
     */
    public void saveCooldowns(List<Cooldown> cooldowns) {
        saveObjectAsJson(cooldowns, MOJANG_SESSION_SERVICE_PROFILE_COOLDOWNS, false);
    }

    /**
     * Save the global preferences
     * @param palettePreferences the preferences to save
     */
    public void saveGlobalPreferences(PalettePreferences palettePreferences) {
        saveObjectAsJson(palettePreferences,GLOBAL_PREFERENCES_KEY, false);
    }

    /**
     * Save the premium status to shared preferences
     * @param status the status to save
     */
    public void savePremiumStatus(PremiumStatus status) {
        saveObjectAsJson(status, PREMIUM_STATUS_KEY, true);
    }

    /**
     * Save the current account profiles to SharedPreferences
     * Profiles are all encrypted using a key derived from the installID
     * @param accountManager the AccountManager containing profiles
     */
    public void saveProfiles(AccountManager accountManager) {
        // Must stay encrypted, because getProfiles always decrypts PROFILES_KEY before parsing.
        saveObjectAsJson(accountManager.getProfiles(), PROFILES_KEY, true);
    }

    /**
     * Saves the servers to SharedPreferences
     * @param servers the list of servers
     */
    public void saveServers(List<MinecraftServer> servers) {
        saveObjectAsJson(servers, USER_SERVER_KEY,false);

    }

    /**
     * Sets the response value to be cached
     * @param status the response returned by Mojang
     */
    public void setCachedStatusResponse(MojangStatusResponse status) {
        saveObjectAsJson(status, MOJANG_STATUS_CACHE_KEY, false);
    }

    /**
     * Sets the ID used by Mojang to associate with a client when requesting
     * @param id the id to use
     */
    public void setMojangClientID(UUID id) {
        // Overwrites the value getMojangClientID would otherwise generate. id must not be null.
        dataSharedPreferences.edit().putString(CLIENT_UUID_KEY, id.toString()).apply();
    }

    /**
     * Set the current profile index
     * @param index the index of the user in profile list
     */
    public void setSelectedProfileIndex(int index) {
        // The index is not checked against the profile list. Store -1 to mean no selection.
        SharedPreferences.Editor edit = dataSharedPreferences.edit();
        edit.putInt(SELECTED_PROFILE_KEY,index);
        edit.apply();
    }
}
