/*
 * Lists plain username strings from a fixed array in a RecyclerView. Rows reuse the
 * item_online_player layout, and the UsernameHolder gets only the view, with no click listener.
 */
package com.welviro.android.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ui.holders.UsernameHolder

import com.pickaxe.android.R

class UsernameRecyclerAdapter(private val usernames: Array<String>) : RecyclerView.Adapter<UsernameHolder>() {

    override fun onBindViewHolder(holder: UsernameHolder, position: Int) {
        holder.bind(usernames[position], position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): UsernameHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_online_player, viewGroup, false)
        return UsernameHolder(view)
    }

    override fun getItemCount(): Int {
        return usernames.size
    }

}
