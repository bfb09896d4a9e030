package com.welviro.android.views.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.j;

import com.pickaxe.android.R;
import com.welviro.android.adapters.ChatPaletteListAdapter;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.core.model.chat.palettes.ChatPalette;

import java.util.List;

/**
 * Opens a dialog listing selectable chat palettes and stores the choice as the global palette.
 */
public class ChatColorPreference extends Preference {

    /**
     * Both style arguments are dropped and the two-argument constructor is used.
     */
    public ChatColorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs);
    }

    public ChatColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public ChatColorPreference(Context context, AttributeSet attrs) {
         super(context, attrs);
    }

    private List<ChatPalette> getSelectablePalettes() {
        return PickaxeApplication.getComponent().getSettings().getPalettePreferences().getSelectablePaletteList();
    }

    @Override
    protected void onClick() {
        final ChatPaletteListAdapter adapter = new ChatPaletteListAdapter(this.getSelectablePalettes(), R.layout.item_color_palette_list, getContext());
        // Saves the choice, refreshes the summary and then dismisses the dialog.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
                ChatPalette selected = adapter.getItem(which);
                PickaxeApplication.getComponent().getSettings().getPalettePreferences().setGlobalPalette(selected);
                this.updateSummary();
                if (dialog != null) dialog.dismiss();
        };
        ChatPalette defaultPalette = PickaxeApplication.getComponent().getSettings().getPalettePreferences().getGlobalChatTheme();
        // Gives -1 when the global theme is not among the selectable palettes; the list is fetched
        // again here, so matching relies on equals.
        int currentIndex = this.getSelectablePalettes().indexOf(defaultPalette);
        b.b.a.b.s.b_2 builder = new b.b.a.b.s.b_2(getContext());
        builder.b(new ColorDrawable(getContext().getResources().getColor(R.color.dark_connection_grey)));
        builder.a(adapter, currentIndex , listener)
                .a()
                .show();

        // Runs after the dialog is shown.
        super.onClick();
    }

    /**
     * Reads the stored global theme, so it reflects a choice only after setGlobalPalette.
     */
    public void updateSummary() {
        this.a(PickaxeApplication.getComponent().getSettings().getPalettePreferences().getGlobalChatTheme().getName());
    }

    @Override
    public void a(j holder) {
        super.a(holder);
    }
}
