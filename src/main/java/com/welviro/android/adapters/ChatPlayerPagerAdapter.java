/*
 * Backs a two-tab pager with fragments the caller creates and passes in. Position 0 is the chat
 * tab and position 1 the online player list. getPageTitle and getItem both use this mapping, and
 * getCount fixes the number of pages at two.
 */
package com.welviro.android.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pickaxe.android.R;
import com.welviro.android.fragments.ChatFragment;
import com.welviro.android.fragments.OnlinePlayerListFragment;

public class ChatPlayerPagerAdapter extends FragmentPagerAdapter {

    ChatFragment chatFragment;
    OnlinePlayerListFragment playerListFragment;
    Context context;


    public ChatPlayerPagerAdapter(Context context, FragmentManager fm, ChatFragment chatFragment, OnlinePlayerListFragment playerListFragment) {
        super(fm);
        this.context = context;
        this.chatFragment = chatFragment;
        this.playerListFragment = playerListFragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 or 1 gets the chat title, matching getItem's fallback.
        switch (position) {
            case 0:
                return context.getString(R.string.connection_chat);
            case 1:
                return context.getString(R.string.connection_playerlist);
        }
        return context.getString(R.string.connection_chat);
    }

    @Override
    public Fragment getItem(int position) {

        // Returns the same fragment objects given to the constructor, never new ones.
        switch (position) {
            case 0:
                return chatFragment;
            case 1:
                return playerListFragment;
        }
        return chatFragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled above: two.
        return 2;
    }
}
