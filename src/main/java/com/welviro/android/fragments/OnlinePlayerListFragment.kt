/*
 * Shows the connection's online players in a two-column grid, or a fixed list of placeholder names
 * when isDemoMode is set. Outside demo mode, a SortedList ordered by PlayerComparator feeds
 * OnlinePlayerRecyclerAdapter, and the list's callback passes each insert, change, move and
 * removal on to that adapter. Bus events for added, removed and renamed players update the
 * SortedList. The fragment registers on threadedBus in onResume, where it also rebuilds the list
 * from connection.playerList, and unregisters in onPause. A tap posts the player's name to the
 * chat bar, and a long press offers commands that are posted the same way.
 */
package com.welviro.android.fragments

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList

import com.squareup.otto.Subscribe

import com.pickaxe.android.R
import com.welviro.android.adapters.OnlinePlayerRecyclerAdapter
import com.welviro.android.adapters.UsernameRecyclerAdapter
import com.welviro.android.listeners.ItemClickListener
import com.welviro.android.models.chat.chatbar.UsernameSpan
import com.welviro.android.models.data.PlayerList
import com.welviro.core.events.`in`.tabList.ListAddPlayerEvent
import com.welviro.core.events.`in`.tabList.ListRemovePlayerEvent
import com.welviro.core.events.`in`.tabList.ListUpdateDisplayNameEvent
import com.welviro.core.events.internal.AddTextToChatEvent
import com.welviro.core.model.OnlinePlayer

import java.util.Collections
import java.util.Comparator

class OnlinePlayerListFragment : BaseFragment() {
    /**
     * Stays null in demo mode; onResume and the event handlers dereference it with !!, and they
     * only run outside demo mode, after onViewCreated has built it.
     */
    private var playerSortedList: SortedList<OnlinePlayer>? = null
    var onlinePlayerRecyclerAdapter: OnlinePlayerRecyclerAdapter? = null

    /**
     * Shown through UsernameRecyclerAdapter in place of real players when isDemoMode is set.
     */
    @Suppress("SpellCheckingInspection")
    private val demoModeUsernames = arrayOf( "Skeleton", "Zombie", "Sheep", "Slime", "Apple", "Apricot",
            "Avocado", "Banana", "Blueberry", "Cantaloupe", "Cherry", "Coconut", "Grape", "Guava", "Honeydew",
            "Lemon", "Lime", "Orange", "Papaya", "Peach", "Pear", "Pineapple", "Raspberry", "Strawberry", "Watermelon")

    /**
     * Read through connection on every access, so it always reflects the connection's current
     * list.
     */
    private val internalPlayerList: PlayerList
        get() = connection.playerList

    private fun setupPlayerListPage() {
        // Player list layout
        requireView().findViewById<RecyclerView>(R.id.playersRecyclerView).layoutManager = GridLayoutManager(activity, 2, 1, false)
        // Zero durations make the SortedList's moves, inserts and changes appear at once, without
        // animation.
        requireView().findViewById<RecyclerView>(R.id.playersRecyclerView).itemAnimator!!.setMoveDuration(0)
        requireView().findViewById<RecyclerView>(R.id.playersRecyclerView).itemAnimator!!.setAddDuration(0)
        requireView().findViewById<RecyclerView>(R.id.playersRecyclerView).itemAnimator!!.setChangeDuration(0)

        // check for demo mode.
        if (isDemoMode) {
            requireView().findViewById<RecyclerView>(R.id.playersRecyclerView).adapter = UsernameRecyclerAdapter(demoModeUsernames)
        } else {
            // The callback notifies onlinePlayerRecyclerAdapter, which is assigned just after
            // this, so no item may be added before that assignment.
            playerSortedList = SortedList(OnlinePlayer::class.java,
                    object : SortedList.Callback<OnlinePlayer>() {
                        var playerComparator: PlayerComparator = PlayerComparator()

                        override fun onInserted(position: Int, count: Int) {
                            onlinePlayerRecyclerAdapter!!.notifyItemRangeInserted(position, count)
                        }

                        override fun onChanged(position: Int, count: Int) {
                            onlinePlayerRecyclerAdapter!!.notifyItemRangeChanged(position, count)
                        }

                        override fun compare(o1: OnlinePlayer, o2: OnlinePlayer): Int {
                            return playerComparator.compare(o1, o2)
                        }

                        override fun onMoved(fromPosition: Int, toPosition: Int) {
                            onlinePlayerRecyclerAdapter!!.notifyItemMoved(fromPosition, toPosition)
                        }

                        override fun onRemoved(position: Int, count: Int) {
                            onlinePlayerRecyclerAdapter!!.notifyItemRangeRemoved(position, count)
                        }

                        override fun areItemsTheSame(item1: OnlinePlayer, item2: OnlinePlayer): Boolean {
                            // Rows are matched by OnlinePlayer equality.
                            return item1 == item2
                        }

                        override fun areContentsTheSame(oldItem: OnlinePlayer, newItem: OnlinePlayer): Boolean {
                            // the contents are the same if the display name is still the same
                            val old = connection.scoreboardManager.formatPlayerName(oldItem.name)
                            // Both names are formatted with the current scoreboard state; when the
                            // results differ, SortedList reports onChanged and the row is rebound.
                            return old == connection.scoreboardManager.formatPlayerName(newItem.name)
                        }
                    })
            onlinePlayerRecyclerAdapter = OnlinePlayerRecyclerAdapter(playerSortedList!!,
                    object : ItemClickListener<OnlinePlayer> {
                        // short
                        override fun onShortClick(model: OnlinePlayer, v: View?, pos: Int) {
                            val username = model.name
                            // The trailing space falls outside the span: for "Steve ", the span
                            // covers 0 to 5 and leaves the space plain.
                            val usernameString = "$username "
                            val name = SpannableStringBuilder(usernameString)
                            name.setSpan(UsernameSpan(username), 0, username.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                            // update the ChatBar with the selected username
                            suggestChat(name)
                        }

                        // long
                        override fun onLongClick(model: OnlinePlayer, v: View?, pos: Int) {
                            showPlayerCommands(model, v)
                        }
                    }
            )

            // add all the players to the list
            val list = connection.playerList
            // This first fill is replaced in onResume, which clears the list and adds the players
            // again.
            playerSortedList!!.addAll(list.underlyingList)

            requireView().findViewById<RecyclerView>(R.id.playersRecyclerView).adapter = onlinePlayerRecyclerAdapter
        }
    }

    private fun suggestChat(str: CharSequence) {
        // The text reaches the chat bar only through whatever subscriber handles
        // AddTextToChatEvent on the bus.
        threadedBus.post(AddTextToChatEvent(str))
    }

    @Subscribe
    fun listAddPlayer(event: ListAddPlayerEvent) {
        // The skin load is requested before the row is inserted.
        faceImageManager.loadPlayerSkin(event.player)
        // SortedList places the player by PlayerComparator and reports the insert through
        // onInserted.
        playerSortedList!!.add(event.player)
    }

    @Subscribe
    fun listRemovePlayer(event: ListRemovePlayerEvent) {
        // If the player is not in the list, nothing is removed and the adapter is not notified.
        playerSortedList!!.remove(event.player)
    }

    @Subscribe
    fun listUpdateDisplayName(event: ListUpdateDisplayNameEvent) {
        // The event's action is used as an index into the connection's list, and negative values
        // are ignored. For example, action 3 selects the fourth player; if that player is not in
        // the sorted list, indexOf gives -1 and nothing is updated.
        if (event.action > -1) {
            val player = internalPlayerList[event.action]
            val pos = playerSortedList!!.indexOf(player)
            if (pos > -1) playerSortedList!!.updateItemAt(pos, player)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The value from the superclass is discarded; this fragment's own layout is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_playerlist, container, false)
    }

    override fun onPause() {
        super.onPause()
        if (!isDemoMode) {
            // Pairs with the register call in onResume, so events are handled only while the
            // fragment is resumed.
            threadedBus.unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isDemoMode) {
            threadedBus.register(this)

            // clear the sorted list, then add a sorted copy of the players again.
            playerSortedList!!.clear()
            // Sorting the clone leaves the order of the connection's own list untouched.
            val list = internalPlayerList.underlyingList.clone() as MutableList<OnlinePlayer>
            Collections.sort(list, PlayerComparator())
            playerSortedList!!.addAll(list)
            // Forces a full rebind after the per-range notifications raised by clear and addAll.
            onlinePlayerRecyclerAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupPlayerListPage()
    }

    fun showPlayerCommands(player: OnlinePlayer?, v: View?) {
        if (player?.name != null) {
            val playerName = player.name
            // commands applicable to this player
            val options = arrayOf("/msg $playerName", "/kick $playerName", "/ban $playerName")

            // The popup is anchored to the view that was long-pressed.
            val popup = PopupMenu(activity, v)
            // Menu item IDs equal the option indices. With three options, IDs 0 to 2 post a
            // command and ID 3, Cancel, only dismisses. Returning true marks the click as handled.
            popup.setOnMenuItemClickListener {
                // Do not show Cancel as a command.
                if (it.itemId < options.size) {
                    // add the selected text to the chat bar.
                    val command = options[it.itemId]
                    if (command != null) {
                        suggestChat(command)
                    }
                } else {
                    popup.dismiss()
                }
                true
            }

            val menu = popup.menu
            for (i in options.indices) {
                menu.add(Menu.NONE, i, i, options[i])
            }
            // Cancel takes ID and order options.size, so it comes last and falls into the dismiss
            // branch.
            menu.add(Menu.NONE, options.size, options.size, R.string.action_cancel)
            popup.show()
        }
    }

    @Suppress("PropertyName")
    protected inner class PlayerComparator : Comparator<OnlinePlayer?> {
        /**
         * Compares formatted display names, ignoring case; for example, "alex" sorts before
         * "Steve". The same reference gives 0, a left side without a name gives -1, and a named
         * left side against an unnamed right side gives 0.
         */
        override fun compare(lhs: OnlinePlayer?, rhs: OnlinePlayer?): Int {
            if (lhs === rhs) {
                return 0
            }
            if (lhs?.name != null) {
                if (rhs?.name != null) {
                    val o1DisplayName = connection.scoreboardManager.formatPlayerName(lhs.name)
                    val o2DisplayName = connection.scoreboardManager.formatPlayerName(rhs.name)
                    return o1DisplayName.compareTo(o2DisplayName, true)
                }
                return 0
            }
            return -1
        }
    }
}
