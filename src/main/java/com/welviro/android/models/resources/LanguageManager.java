/*
 * Loads the bundled US English language JSON once, in the constructor, parses it with the
 * application's shared Gson, and keeps it as the default language and under the "en_US" key of a
 * map. If reading the raw resource fails, the error is logged and the default language stays null.
 */
package com.welviro.android.models.resources;

import android.content.Context;

import com.pickaxe.android.R;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.util.ResourceReader;
import com.welviro.core.model.chat.Language;

import app.logging.AppLog;

import java.io.IOException;
import java.util.HashMap;

public class LanguageManager {

    public static final String UNITEDSTATES_ENGLISH = "en_US";

    HashMap<String, Language> languages = new HashMap<>();

    private Language language;

    public LanguageManager(Context context) {
        loadLanguageFromResource(context);
    }

    /**
     * Load the default language file from raw resources
     * @param context the application context
     */
    private void loadLanguageFromResource(Context context) {
        try {
            String languageJson = ResourceReader.readRawResource(R.raw.en_us, context);
            language = PickaxeApplication.getGson().fromJson(languageJson, Language.class);
            // Stored only after the read succeeded, so on an IOException the map stays empty.
            languages.put(UNITEDSTATES_ENGLISH, language);
        } catch (IOException e) {
            AppLog.error(e, "Failed to load language from resource");
        }
    }

    /**
     * Get the default language
     * @return the default language
     */
    public Language getDefaultLanguage() {
        return language;
    }
}
