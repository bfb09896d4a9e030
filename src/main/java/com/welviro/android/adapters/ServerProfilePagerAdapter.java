/*
 * Supplies the two ViewPager2 pages of the main screen, the server list and the user profiles. The
 * page positions come from MainActivity.Position. Each createFragment call builds a new fragment,
 * and any unknown position falls back to the server list.
 */
package com.welviro.android.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.welviro.android.activities.MainActivity;
import com.welviro.android.fragments.ServerListFragment;
import com.welviro.android.fragments.UserProfilesFragment;

public class ServerProfilePagerAdapter extends FragmentStateAdapter {

    public ServerProfilePagerAdapter(FragmentManager fragmentManager,
                                     Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    private Fragment createServerListFragment() {
        return new ServerListFragment();
    }

    private Fragment createUserProfilesFragment() {
        return new UserProfilesFragment();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The case labels are MainActivity.Position constants, so those constants decide which
        // index shows which page.
        switch (position) {
            case MainActivity.Position.SERVER:
                return createServerListFragment();
            case MainActivity.Position.PROFILE:
                return createUserProfilesFragment();
        }
        return createServerListFragment();
    }

    @Override
    public int getItemCount() {
        // Must match the two positions handled in createFragment.
        return 2;
    }
}
