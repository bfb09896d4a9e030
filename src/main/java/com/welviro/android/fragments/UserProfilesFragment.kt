/*
 * Shows the stored accounts in a recycler list, one column in portrait and two in landscape, and
 * lets the user pick the active account, refresh its login or delete it. Each resume rebuilds the
 * list from mojangMan.profiles, registers on threadedBus and starts a texture URL update for every
 * account; a callback that reports an update saves, posts a ProfileChangedEvent and redraws that
 * row. A short click on a row selects that account, while a long click opens a popup whose item
 * ids map to select, refresh, delete and cancel. Adapter positions, popup indices and the stored
 * selected index all count positions in displayProfiles.
 */
package com.welviro.android.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.ViewFlipper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pickaxe.android.R
import com.welviro.android.activities.AddProfileActivity
import com.welviro.android.activities.BaseActivity
import com.welviro.android.adapters.ProfileListRecyclerAdapter
import com.welviro.android.events.ActiveUserChangeEvent
import com.welviro.android.events.ProfileChangedEvent
import com.welviro.android.listeners.ItemClickListener
import com.welviro.android.models.accounts.NeedsPasswordException
import com.welviro.android.models.accounts.UserAccount
import com.welviro.android.models.rest.response.ProfileSkinCapeResponse
import com.welviro.android.networking.http.mojang.auth.RefreshCallback
import com.welviro.android.networking.http.mojang.session.ProfileTextureCallback

import app.logging.AppLog

class UserProfilesFragment : BaseFragment() {
    /**
     * Created anew by each setupProfileList call; methods that use it with !! rely on onResume
     * having run at least once.
     */
    private var profileRecyclerAdapter: ProfileListRecyclerAdapter? = null
    /**
     * Replaced with mojangMan.profiles on every resume, so the list is re-read each time the
     * fragment comes back to the foreground.
     */
    private var displayProfiles: MutableList<UserAccount> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_accounts, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so each pause undoes exactly one registration.
        threadedBus.unregister(this)
    }

    /**
     * The row is found with indexOf, which compares by equality; if the account is not in the
     * list, no single row is redrawn, but the full refresh below still runs.
     */
    fun onProfileChangedEvent(e: ProfileChangedEvent) {
        val index = displayProfiles.indexOf(e.account)
        if (index != -1) {
            profileRecyclerAdapter!!.notifyItemChanged(index)
        }
        updateToAccountChanges()
    }

    override fun onResume() {
        super.onResume()
        AppLog.log("Resuming URF")
        // The list and adapter are built before registering and before the texture checks, because
        // both lead to code that dereferences profileRecyclerAdapter with !!.
        setupProfileList()
        threadedBus.register(this)
        checkForMojangSkinUrls()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val addProfileItem = requireView().findViewById<View>(R.id.addProfileItem)
        addProfileItem.isClickable = true
        requireView().findViewById<View>(R.id.addProfileItem).setOnClickListener {
            startNextActivity(
                AddProfileActivity::class.java
            )
        }
    }

    private fun setupProfileList() {
        val configuration = resources.configuration
        // Landscape uses a two-column grid; any other orientation, including an undefined one,
        // gets a single vertical list.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val profileRecyclerView =
                requireView().findViewById<RecyclerView>(R.id.profileRecyclerView)
            profileRecyclerView.layoutManager = GridLayoutManager(context, 2)
        } else {
            val profileRecyclerView =
                requireView().findViewById<RecyclerView>(R.id.profileRecyclerView)
            profileRecyclerView.layoutManager = LinearLayoutManager(activity)
        }

        displayProfiles = mojangMan.profiles
        // preloadPlayerFaces iterates displayProfiles, so it must follow the assignment above.
        preloadPlayerFaces()
        // The stored selection is passed to the adapter so the active account is marked when the
        // list first appears.
        val selectedProfileIndex = userData!!.selectedProfileIndex
        profileRecyclerAdapter = ProfileListRecyclerAdapter(
            displayProfiles,
            object : ItemClickListener<UserAccount> {
                override fun onLongClick(userProfile: UserAccount, view: View?, adapterPosition: Int) {
                    if (view != null) {
                        showProfilePopup(userProfile, view)
                    }
                }

                override fun onShortClick(userProfile: UserAccount, view: View?, adapterPosition: Int) {
                    // The contains check skips clicks on an account that is no longer in the list;
                    // indexOf picks the first equal entry, so among duplicate equal accounts the
                    // first one becomes active.
                    if (displayProfiles.contains(userProfile)) {
                        setActiveProfile(displayProfiles.indexOf(userProfile))
                    }
                }
            },
            selectedProfileIndex
        )
        val profileRecyclerView = requireView().findViewById<RecyclerView>(R.id.profileRecyclerView)
        profileRecyclerView.adapter = profileRecyclerAdapter
        showPlaceholderTextIfRecyclerViewIsEmpty()
    }

    private fun showPlaceholderTextIfRecyclerViewIsEmpty() {
        // Example: with zero accounts the flipper shows child 1; with one or more it shows child
        // 2.
        if (displayProfiles.size == 0) {
            val recyclerViewFlipper = requireView().findViewById<ViewFlipper>(R.id.emptyRecyclerViewFlipper)
            recyclerViewFlipper!!.displayedChild = 1
        } else {
            val recyclerViewFlipper = requireView().findViewById<ViewFlipper>(R.id.emptyRecyclerViewFlipper)
            recyclerViewFlipper!!.displayedChild = 2
        }
    }

    private fun updateToAccountChanges() {
        // Redraws every row, since a removal shifts positions and a single-item notification would
        // not cover the rows after it.
        profileRecyclerAdapter!!.notifyDataSetChanged()
        showPlaceholderTextIfRecyclerViewIsEmpty()
    }

    fun checkForMojangSkinUrls() {
        for (i in displayProfiles.indices) {
            val account = displayProfiles[i]
            updateMojangURLSkin(account)
        }
    }

    fun preloadPlayerFaces() {
        for (account in displayProfiles) {
            faceImageManager!!.loadAccountSkin(account)
        }
    }

    /**
     * Tries refreshTokenIfNeeded first; if its callback fails, or if it throws
     * NeedsPasswordException, the password dialog is shown with a second callback that only toasts
     * the outcome, so every path ends in a toast naming the account.
     */
    private fun refreshProfile(position: Int) {
        val profile = displayProfiles[position]
        val activity = activity as BaseActivity?
        try {
            profile.refreshTokenIfNeeded(object : RefreshCallback(context, mojangMan!!, profile, position) {
                public override fun success() {
                    toast(translateString(R.string.refreshed_account, profile.username))
                }

                public override fun failure() {
                    activity!!.showPasswordDialog(profile, object : RefreshCallback(context, mojangMan!!, profile, position) {
                        public override fun success() {
                            toast(translateString(R.string.refreshed_account, profile.username))
                        }

                        public override fun failure() {
                            toast(
                                translateString(
                                    R.string.error_refreshing_account,
                                    profile.username
                                )
                            )
                        }
                    })
                }
            }, activity)
        } catch (e: NeedsPasswordException) {
            activity!!.showPasswordDialog(profile, object : RefreshCallback(context, mojangMan!!, profile, position) {
                public override fun success() {
                    toast(translateString(R.string.refreshed_account, profile.username))
                }

                public override fun failure() {
                    toast(translateString(R.string.error_refreshing_account, profile.username))
                }
            })
        }
    }

    private fun removeAccount(position: Int) {
        // The name is read before removal because afterwards this position may hold a different
        // account or be out of range.
        val profile = displayProfiles[position]
        val profileName = profile.username
        // Removal is by position, so position must still point at the account the user chose.
        mojangMan!!.removeProfileAndSave(position)
        updateToAccountChanges()
        // Posted on every removal, since the removed account may have been the active one.
        threadedBus.post(ActiveUserChangeEvent())
        toast(translateString(R.string.removed_account, profileName))
    }

    private fun save() {
        mojangMan!!.saveProfileChanges()
    }

    fun setActiveProfile(index: Int) {
        userData!!.selectedProfileIndex = index
        threadedBus.postWithMode(ActiveUserChangeEvent(), 2)
        // Only the adapter's highlight is updated; the list itself is not rebuilt.
        profileRecyclerAdapter!!.setSelectedPosition(index)
    }

    fun showProfilePopup(profile: UserAccount, view: View) {
        if (displayProfiles.contains(profile)) {
            // The index is computed once when the popup opens and used later by the menu actions,
            // so it refers to this account only while the list stays unchanged in between.
            val index = displayProfiles.indexOf(profile)
            val popup = PopupMenu(activity, view)
            popup.setOnMenuItemClickListener { item: MenuItem ->
                return@setOnMenuItemClickListener when (item.itemId) {
                    0 -> {
                        setActiveProfile(index)
                        true
                    }

                    1 -> {
                        refreshProfile(index)
                        true
                    }

                    2 -> {
                        removeAccount(index)
                        true
                    }

                    3 -> {
                        popup.dismiss()
                        true
                    }

                    else -> false
                }
            }
            val menu = popup.menu
            menu.add(0, 0, 0, R.string.set_active)
            // Only accounts with isMojangAccount get the refresh entry; set active, delete and
            // cancel are added for every account.
            if (profile.isMojangAccount) {
                menu.add(0, 1, 1, R.string.refresh)
            }
            menu.add(0, 2, 2, R.string.delete)
            menu.add(0, 3, 3, R.string.action_cancel)
            popup.show()
        }
    }

    fun updateMojangURLSkin(profile: UserAccount) {
        AppLog.log("SKIN Sending Profile Texture Call")
        // Only when done reports updated as true are the changes saved and the change event sent;
        // false only logs.
        profile.updateTextureURLS(mojangMan, object : ProfileTextureCallback<ProfileSkinCapeResponse?>(profile) {
            public override fun done(updated: Boolean) {

                AppLog.log(if (updated) "SKIN Updating texture" else "SKIN Not updating texture!")
                if (updated) {
                    save()
                    val changeEvent = ProfileChangedEvent(profile)
                    threadedBus.post(changeEvent)
                    // Applied to this fragment directly as well as posted on the bus, so the row
                    // and placeholder update even without a bus delivery, while the view exists;
                    // a later resume rebuilds the list.
                    if (view != null) onProfileChangedEvent(changeEvent)
                }
            }
        })
    }
}
