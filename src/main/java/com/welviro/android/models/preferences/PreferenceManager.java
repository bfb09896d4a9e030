package com.welviro.android.models.preferences;

import android.content.Context;

import com.welviro.android.models.data.UserData;

/**
 * Handle the loading of global preferences from GSON
 * Handles various preferences controlled by the user (Currently only palettes)
 */
public class PreferenceManager {

    UserData data;

    private PalettePreferences palettePreferences;

    public PreferenceManager(Context context, UserData data) {
        this.data = data;
        // init must follow loading, because Gson does not restore the transient palette lists,
        // context or data.
        palettePreferences = data.loadGlobalPreferences();
        palettePreferences.init(context, data);
    }

    public PalettePreferences getPalettePreferences() {
        return palettePreferences;
    }
}
