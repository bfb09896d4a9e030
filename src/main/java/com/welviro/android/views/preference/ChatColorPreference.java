/*
 * A preference that opens a single-choice dialog of selectable chat palettes and stores the picked
 * one as the app-wide palette. The dialog preselects the current global palette. A pick writes it
 * through the palette preferences, refreshes the summary with the new palette's name and closes
 * the dialog.
 */
package com.welviro.android.views.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.pickaxe.android.R;
import com.welviro.android.adapters.ChatPaletteListAdapter;
import com.welviro.android.application.PickaxeApplication;
import com.welviro.core.model.chat.palettes.ChatPalette;

import java.util.List;

public class ChatColorPreference extends Preference {

    /**
     * The three- and four-argument constructors drop defStyleAttr and defStyleRes and go through
     * the two-argument one.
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
        return PickaxeApplication.getComponent().getPreferenceManager().getPalettePreferences().getSelectablePaletteList();
    }

    @Override
    protected void onClick() {
        final ChatPaletteListAdapter adapter = new ChatPaletteListAdapter(this.getSelectablePalettes(), R.layout.item_color_palette_list, getContext());
        DialogInterface.OnClickListener listener = (dialog, which) -> {
                // which is the tapped row, an index into the list the adapter was built with.
                ChatPalette selected = adapter.getItem(which);
                PickaxeApplication.getComponent().getPreferenceManager().getPalettePreferences().setGlobalPalette(selected);
                this.updateSummary();
                // Single-choice lists do not close on a pick, so the dialog is dismissed here.
                if (dialog != null) dialog.dismiss();
        };
        ChatPalette defaultPalette = PickaxeApplication.getComponent().getPreferenceManager().getPalettePreferences().getGlobalChatTheme();
        // The list is fetched again, so this index matches the adapter's rows only if both calls
        // return the palettes in the same order; a current palette missing from the list gives -1,
        // and no row is checked.
        int currentIndex = this.getSelectablePalettes().indexOf(defaultPalette);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.dark_connection_grey)));
        builder.setSingleChoiceItems(adapter, currentIndex , listener)
                .create()
                .show();

        // super.onClick runs right after the dialog is shown and does not wait for a choice.
        super.onClick();
    }

    public void updateSummary() {
        // Shows the name of the palette last saved as global, whether it was set from this dialog
        // or elsewhere.
        this.setSummary(PickaxeApplication.getComponent().getPreferenceManager().getPalettePreferences().getGlobalChatTheme().getName());
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
    }
}
