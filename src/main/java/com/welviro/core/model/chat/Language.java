/*
 * Looks up translation tokens in its map; a missing token is logged at trace level and yields
 * null, so callers need a fallback.
 */
package com.welviro.core.model.chat;

import com.welviro.core.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Language {
    Map<String, String> translations = new HashMap();

    public String translate(String token) {
        String translation = translations.get(token);
        if (translation == null) {
            Log.trace("Translation not found: %s", token);
        }
        return translation;
    }
}
