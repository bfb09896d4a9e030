/*
 * Supplies palette rows to a ListView-style widget by implementing ListAdapter directly. getView
 * reuses the recycled row when one is given, otherwise inflates the layout resource passed in as
 * viewType. It then wraps the row in a new PaletteSampleHolder on every call and binds the palette
 * at that position. Item IDs are simply positions, and every row reports as enabled.
 */
package com.welviro.android.adapters

import android.content.Context
import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter

import app.ui.holders.PaletteSampleHolder

import com.welviro.core.model.chat.palettes.ChatPalette

class ChatPaletteListAdapter(
    /**
     * holds the palette data
     */
    private val chatPalettes: List<ChatPalette>,

    /**
     * Layout resource ID inflated when rendering each view
     */
    private val viewType: Int,

    private val context: Context
) : ListAdapter {

    override fun getCount(): Int {
        return chatPalettes.size
    }

    /**
     * Returns the layout resource ID held in viewType, the same value for every row.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row already has the right layout, so inflation happens only when the widget
        // has no row to reuse.
        val newConvertView = convertView ?: View.inflate(context, viewType, null)
        val holder = PaletteSampleHolder(newConvertView, context)
        holder.bind(chatPalettes[position], position)
        return holder.itemView
    }

    override fun getItem(position: Int): ChatPalette {
        return chatPalettes[position]
    }

    override fun getItemId(position: Int): Long {
        // Since IDs are positions, an ID names a row only for the current list order.
        return position.toLong()
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    override fun isEnabled(position: Int): Boolean {
        return true
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isEmpty(): Boolean {
        return false
    }

    override fun registerDataSetObserver(dataSetObserver: DataSetObserver) {
    }

    override fun unregisterDataSetObserver(dataSetObserver: DataSetObserver) {
    }
}
