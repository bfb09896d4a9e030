package com.welviro.android.models.preferences;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.android.events.LogoutEvent;
import com.welviro.android.models.data.UserData;
import com.welviro.core.model.chat.palettes.ChatPalette;
import com.welviro.core.model.chat.palettes.ChillPalette;
import com.welviro.core.model.chat.palettes.CherryPalette;
import com.welviro.core.model.chat.palettes.ClassicPalette;
import com.welviro.core.model.chat.palettes.ColorBlindPalette;
import com.welviro.core.model.chat.palettes.ColorlessPalette;
import com.welviro.core.model.chat.palettes.DarkPalette;
import com.welviro.core.model.chat.palettes.GreyscalePalette;
import com.welviro.core.model.chat.palettes.PastelPalette;
import com.welviro.core.model.chat.palettes.ReadablePalette;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handle the selection of the Global Chat Palette as well as loading selectable palettes
 */
public class PalettePreferences {

    /**
     * Gson skips transient fields. Field initializers and init() rebuild them, and only
     * chatThemeID is persisted.
     */
    transient ReadablePalette readablePalette = new ReadablePalette();
    transient DarkPalette darkPalette = new DarkPalette();

    private transient List<ChatPalette> paletteList = new ArrayList<>();

    private transient List<ChatPalette> selectablePaletteList = new ArrayList<>();

    private transient HashMap<String, ChatPalette> paletteMap = new HashMap<>();

    // Key of the selected global palette, stored by gson
    @SerializedName("chatThemeID")
    String chatThemeID;

    private transient Context context;
    private transient UserData data;

    /**
     * Every palette can be looked up by key, but only enabled ones are offered for selection.
     */
    private void addPalette(ChatPalette palette) {
        paletteList.add(palette);
        if (palette.isEnabled()) {
            selectablePaletteList.add(palette);
        }
    }

    /**
     * A null or unknown key, such as a saved ID whose palette no longer exists, resolves to the
     * readable palette.
     */
    private ChatPalette getPaletteByKey(String key) {
        ChatPalette palette = paletteMap.get(key);
        return palette == null ? readablePalette : palette;
    }

    /**
     * Adds theme palettes to the list of theme palettes
     */
    private void loadPalettes() {
        // This order is the order of the selectable list. If two palettes share a key, the later
        // one wins in paletteMap.
        addPalette(readablePalette);
        addPalette(darkPalette);
        addPalette(new ColorBlindPalette());
        addPalette(new PastelPalette());
        addPalette(new ClassicPalette());
        addPalette(new ChillPalette());
        addPalette(new CherryPalette());
        addPalette(new GreyscalePalette());
        addPalette(new ColorlessPalette());
    }

    /**
     * Saving the change in theme and posting an event about it
     */
    private void saveChatStyleChange() {
        // The new ID is saved before the LogoutEvent is posted, so listeners read the updated
        // preference.
        data.saveGlobalPreferences(this);
        PickaxeApplication.getComponent().getBus().post(new LogoutEvent());
    }

    /**
     * Get the currently used global chat theme
     * @return the global chat theme
     */
    public ChatPalette getGlobalChatTheme() {
        return getPaletteByKey(chatThemeID);
    }

    /**
     * Get the set of palettes that can be selected by the user
     * @return a list of chat palettes that have been flagged as enabled
     */
    public List<ChatPalette> getSelectablePaletteList() {
        return this.selectablePaletteList;
    }

    /**
     * Initialize the palette preferences after populating them from GSON. The palette objects
     * are loaded here rather than by GSON
     */
    protected void init(Context context, UserData data) {
        // Call exactly once after Gson creates the instance. A second call appends every palette
        // to the lists again. setGlobalPalette needs data set here.
        this.context = context;
        this.data = data;
        loadPalettes();
        for (ChatPalette palette : paletteList) {
            paletteMap.put(palette.getKey(), palette);
        }
    }

    /**
     * Set the global palette to be used when accessing chat
     * @param palette the palette to use
     */
    public void setGlobalPalette(ChatPalette palette) {
        // Null or the currently resolved palette is ignored, so nothing is saved and no event is
        // posted. Picking the readable palette while an unknown ID is stored is also a no-op.
        if (palette == null || palette.equals(getGlobalChatTheme())) {
            return;
        }
        chatThemeID = palette.getKey();
        saveChatStyleChange();
    }
}
