/*
 * Reads and writes user settings in the default SharedPreferences, with the keys taken from string
 * resources once in the constructor. Getters supply defaults for unset values: true for each
 * boolean, 16 for font size and the resource join message. Setting premium to false also turns
 * join messaging back on with the default text.
 */
package com.welviro.android.models.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pickaxe.android.R;

import timber.log.Timber;

public class SimplePreferenceData {

    private String isPremiumKey;
    private String fontSizeKey;
    private String defaultMessageOnJoin;
    private String messageOnJoinKey;
    private String chatLinksKey;
    private String spawnCommandOnJoinKey;
    private String shouldMessageOnJoinKey;
    private String promptLinksKey;
    private SharedPreferences sharedPreference;

    public SimplePreferenceData(Context context) {
        this.sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        Timber.d("Initializing Data");
        resolveKeys(context);
    }

    /**
     * Must run before any getter or setter, since every one of them uses these keys; the
     * constructor does this.
     */
    private void resolveKeys(Context context) {
        defaultMessageOnJoin = context.getString(R.string.default_on_join_message);
        isPremiumKey = context.getString(R.string.constant_preference_key_premium);
        chatLinksKey = context.getString(R.string.constant_preference_key_web_links);
        promptLinksKey = context.getString(R.string.constant_preference_key_prompt_links);
        fontSizeKey = context.getString(R.string.constant_preference_key_font_size);
        shouldMessageOnJoinKey = context.getString(R.string.constant_preference_key_should_send_message_on_join);
        messageOnJoinKey = context.getString(R.string.constant_preference_key_message_on_join);
        spawnCommandOnJoinKey = context.getString(R.string.constant_preference_key_spawn_on_join);
    }

    private void setBoolean(String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        this.sharedPreference.edit().putBoolean(key, value).apply();
    }

    private void setString(String key, String value) {
        this.sharedPreference.edit().putString(key, value).apply();
    }

    public Boolean getChatLinksEnabled() {
        return this.sharedPreference.getBoolean(chatLinksKey, true);
    }

    public int getFontSize() {
        // The size is stored as a string; a value such as "abc" that does not parse falls back to
        // 16 instead of throwing.
        String strFontSize = this.sharedPreference.getString(fontSizeKey, "16");
        try {
            return Integer.valueOf(strFontSize);
        }catch(Exception ex) {
            return 16;
        }
    }

    public String getMessageOnJoin() {
        return this.sharedPreference.getString(messageOnJoinKey, defaultMessageOnJoin);
    }

    public Boolean getShouldPromptOnChatLinks() {
        return this.sharedPreference.getBoolean(promptLinksKey, true);
    }

    public boolean getShouldSendMessageOnJoin() {
        return this.sharedPreference.getBoolean(shouldMessageOnJoinKey, true);
    }

    public boolean getShouldSendSpawnCommandOnJoin() {
        return this.sharedPreference.getBoolean(spawnCommandOnJoinKey, true);
    }

    public void setIsPremium(boolean isPremium) {
        Timber.d("setting premium key to %s", isPremium);
        // Losing premium restores join messaging to enabled with the default text before the
        // premium flag itself is written.
        if(!isPremium) {
            setBoolean(shouldMessageOnJoinKey, true);
            setString(messageOnJoinKey, defaultMessageOnJoin);
        }
        setBoolean(isPremiumKey, isPremium);
    }
}
