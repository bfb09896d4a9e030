/*
 * Binds a list of MinecraftServer entries to a RecyclerView: each row is inflated from
 * item_server_info into a ServerHolder that holds the parent's context and the click listener,
 * then filled with the server at its position. The adapter keeps the caller's list, so the caller
 * must notify it after changing that list.
 */
package com.welviro.android.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ui.holders.ServerHolder

import com.pickaxe.android.R
import com.welviro.android.listeners.ItemClickListener
import com.welviro.android.models.servers.MinecraftServer

class ServerListRecyclerAdapter(
    private val servers: List<MinecraftServer>,
    private val itemTouchCallback: ItemClickListener<MinecraftServer>
) : RecyclerView.Adapter<ServerHolder>() {

    override fun onBindViewHolder(serverHolder: ServerHolder, position: Int) {
        serverHolder.bind(servers[position], position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ServerHolder {

        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_server_info, viewGroup, false)
        return ServerHolder(view, viewGroup.context, itemTouchCallback)

    }

    override fun getItemCount(): Int {
        return servers.size
    }


}
