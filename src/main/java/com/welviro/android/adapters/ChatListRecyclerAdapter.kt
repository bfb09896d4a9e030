/*
 * Feeds a RecyclerView from a list of chat messages: each row is inflated from item_chat_line into
 * a ChatMessageHolder that gets both the item click listener and the chat action callback, then
 * bound to the message at its position. The adapter keeps the caller's list, so the caller must
 * notify it after changing that list.
 */
package com.welviro.android.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ui.holders.ChatMessageHolder

import com.pickaxe.android.R
import com.welviro.android.listeners.EventCallback
import com.welviro.android.listeners.ItemClickListener
import com.welviro.core.model.chat.ChatAction
import com.welviro.core.model.chat.ChatMessage

class ChatListRecyclerAdapter(
    private val chatLines: List<ChatMessage>,
    private val itemTouchCallback: ItemClickListener<ChatMessage>,
    private val chatClickEventListener: EventCallback<ChatAction>
) : RecyclerView.Adapter<ChatMessageHolder>() {

    override fun onBindViewHolder(chatHolder: ChatMessageHolder, position: Int) {
        chatHolder.bind(chatLines[position], position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ChatMessageHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params from the XML resolve.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_chat_line, viewGroup, false)
        return ChatMessageHolder(view, itemTouchCallback, chatClickEventListener)
    }

    override fun getItemCount(): Int {
        return chatLines.size
    }

}
