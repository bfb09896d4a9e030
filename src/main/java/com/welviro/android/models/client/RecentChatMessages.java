/*
 * Keeps the 20 most recent strings as the data behind a RecyclerView, notifying its adapter of
 * each insertion and of each removal of the oldest entry.
 */
package com.welviro.android.models.client;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecentChatMessages {

    private final int RECENT_LIMIT = 20;
    private ArrayList<String> messages = new ArrayList<>();
    private RecyclerView recyclerView;
    public RecentChatMessages(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The RecyclerView must already have an adapter. When the 21st message arrives, the entry at
     * position 0 is dropped and reported, so the size settles at 20.
     */
    public void addMessage(String message) {
        messages.add(message);
        recyclerView.getAdapter().notifyItemInserted(messages.size() - 1);
        if(messages.size() > RECENT_LIMIT) {
            messages.remove(0);
            recyclerView.getAdapter().notifyItemRemoved(0);
        }
    }
}
