/*
 * Shows online players from a SortedList in a RecyclerView, inflating item_online_player rows into
 * OnlinePlayerHolder instances that get the parent's context and the click listener. Row order is
 * the SortedList's sort order, and items are read with get and size() because a SortedList is not
 * a Kotlin List.
 */
package com.welviro.android.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList

import app.ui.holders.OnlinePlayerHolder

import com.pickaxe.android.R
import com.welviro.android.listeners.ItemClickListener
import com.welviro.core.model.OnlinePlayer

class OnlinePlayerRecyclerAdapter(
    private val playerList: SortedList<OnlinePlayer>,
    private val itemTouchCallback: ItemClickListener<OnlinePlayer>
) : RecyclerView.Adapter<OnlinePlayerHolder>() {

    override fun onBindViewHolder(holder: OnlinePlayerHolder, position: Int) {
        holder.bind(playerList.get(position), position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OnlinePlayerHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_online_player, viewGroup, false)
        return OnlinePlayerHolder(view, viewGroup.context, itemTouchCallback)
    }

    override fun getItemCount(): Int {
        return playerList.size()
    }

}
