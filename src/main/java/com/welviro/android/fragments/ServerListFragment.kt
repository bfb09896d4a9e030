package com.welviro.android.fragments

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.os.ParcelUuid
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.ViewFlipper

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.pickaxe.android.R
import com.welviro.android.activities.AddProfileActivity
import com.welviro.android.activities.AddServerActivity
import com.welviro.android.activities.EditServerActivity
import com.welviro.android.activities.ServerConnectionActivity
import com.welviro.android.adapters.ServerListRecyclerAdapter
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.listeners.ItemClickListener
import com.welviro.android.models.rest.response.MojangStatusResponse
import com.welviro.android.models.rest.response.StatusColor
import com.welviro.android.models.servers.MinecraftServer
import com.welviro.android.util.ActivityTransitions

import app.logging.AppLog

import io.reactivex.android.schedulers.AndroidSchedulers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.util.UUID

/**
 * Fragment representing the list of servers added to the app.
 *
 */
class ServerListFragment : BaseFragment() {
    private lateinit var backingServerList: List<MinecraftServer>
    private var serverListAdapter: ServerListRecyclerAdapter? = null

    companion object {
        fun newInstance() = ServerListFragment()
    }

    /**
     * If the cooldown timer for the status manager class has been met, get the status of Mojang's
     * servers. If it hasn't been met yet, show whatever status response we have right now.
     *
     */
    private fun checkStatus() {
        // A network request is made only once the cooldown allows it. Otherwise the last cached
        // response is reused.
        if (cooldownManager.checkIfShouldAttemptStatusRequest()) {
            val call = mojangStatusAPI.mojangStatus
            call.enqueue(object : Callback<MojangStatusResponse> {
                override fun onFailure(call: Call<MojangStatusResponse>, t: Throwable) {
                    // A failed request shows the yellow warning rather than hiding the card.
                    showMojangStatusWarning(false)
                }

                override fun onResponse(call: Call<MojangStatusResponse>, response: Response<MojangStatusResponse>) {
                    // A non-2xx answer has no body and is shown like a failed request.
                    val body = response.body() ?: return showMojangStatusWarning(false)
                    userData.setCachedStatusResponse(body)
                    processStatusResponse(body)
                }
            })
        } else {
            val cachedStatusResponse = userData.cachedStatusResponse

            processStatusResponse(cachedStatusResponse)
        }
    }

    /**
     * Hide the Mojang status warning card.
     *
     */
    private fun hideMojangStatusWarning() {
        if (view?.findViewById<CardView>(R.id.warningCard) == null) {
            return
        }

        val layout = view?.findViewById<CardView>(R.id.warningCard)

        // hide the layout.
        layout?.visibility = View.GONE
    }

    /**
     * Process the Mojang status response. Based on the response, either show a red, yellow, or no
     * warning at all.
     *
     * @param response - the response we got from the StatusManager class.
     */
    private fun processStatusResponse(response: MojangStatusResponse) {
        when(response.criticalAPIStatus) {
            StatusColor.RED -> showMojangStatusWarning(true)
            StatusColor.YELLOW -> showMojangStatusWarning(false)
            // A missing status is treated like GREEN, and the card is hidden.
            StatusColor.GREEN, null -> {
                hideMojangStatusWarning()
            }
            // if we don't know the status, then don't show anything.
            else -> {}
        }
    }

    /**
     * Refresh the status of all the servers in the backing server list.
     *
     */
    private fun refreshAllServers() {
        for (server in backingServerList) {
            refreshServer(server)
        }
    }

    /**
     * Refresh the status of a given server and notify serverListAdapter that we changed an item.
     *
     * @param server - the server we want to refresh the status of.
     */
    private fun refreshServer(server: MinecraftServer) {
        AppLog.verbose("REFRESH SERVER!")
        server.startFetching()
        notifyServerChanged(server)
        statusManager.pollServerForStatus(server)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { throwable ->
                AppLog.error(throwable, "ON ERROR HERE")
                server.doneFetching()
                notifyServerChanged(server)
            }
            .onErrorComplete()
            .doOnSuccess { statusResponse ->
                server.updateStatusResponse(statusResponse)
                notifyServerChanged(server)

                AppLog.verbose("HEY WE ON SUCCEEDED!")
            }
            .subscribe()
    }

    /**
     * The position is looked up again when a result arrives, because the list may have changed
     * during the poll. If the server is no longer present (-1), no item is notified.
     */
    private fun notifyServerChanged(server: MinecraftServer) {
        val indexOfServer = backingServerList.indexOf(server)
        if (indexOfServer != -1) {
            serverListAdapter!!.notifyItemChanged(indexOfServer)
        }
    }

    /**
     * Remove a server from the RecyclerView list and from the backing list of servers we track in
     * the StatusManager class.
     *
     * @param index - the index location of the server we want to remove.
     */
    private fun removeServer(index: Int) {
        val serverToDelete = backingServerList[index]
        AppLog.info("removing server %s at %s", serverToDelete.uuid, index)

        // The nickname is read before the server is removed so the snackbar can still show it.
        val serverName = backingServerList[index].nickname

        statusMan.removeServer(serverToDelete.uuid)

        serverListAdapter!!.notifyItemRemoved(index)

        showPlaceholderTextIfRecyclerViewIsEmpty()

        val snackbar = Snackbar.make(view!!.findViewById<ViewFlipper>(R.id.emptyRecyclerViewFlipper),
                translateString(R.string.server_removed, serverName),
                Snackbar.LENGTH_SHORT)

        snackbar.show()
    }

    /**
     * Add the list of servers to the RecyclerView.
     *
     */
    private fun setupServerList() {
        backingServerList = statusMan.getServerList()

        val recyclerView = view!!.findViewById<RecyclerView>(R.id.serverRecyclerView)

        // Landscape gets a two-column grid. Every other orientation gets a single column.
        val layoutManager = if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayoutManager(activity)
        } else {
            GridLayoutManager(context, 2)
        }

        recyclerView.layoutManager = layoutManager

        showPlaceholderTextIfRecyclerViewIsEmpty()

        val listener: ItemClickListener<MinecraftServer> = object : ItemClickListener<MinecraftServer> {
            override fun onLongClick(model: MinecraftServer, view: View?, position: Int) {
                // A click can arrive for a model that is no longer in the list, and such clicks
                // are ignored.
                if (backingServerList.contains(model) && view != null) {
                    showServerPopup(model, view)
                }
            }

            override fun onShortClick(model: MinecraftServer, view: View?, position: Int) {
                if (!backingServerList.contains(model)) {
                    return
                }

                PickaxeApplication.getClient()?.setIsActive(false)

                toServerConnection(model.uuid)
            }
        }

        serverListAdapter = ServerListRecyclerAdapter(backingServerList, listener)

        view!!.findViewById<RecyclerView>(R.id.serverRecyclerView).adapter = serverListAdapter

        checkStatus()
        refreshAllServers()
    }

    /**
     * Show the warning in case Mojang's API status isn't at 100%. If it's red, then the warning
     * icon is tinted red, otherwise it is tinted yellow.
     *
     * @param isRed - if the warning is red or not.
     */
    private fun showMojangStatusWarning(isRed: Boolean) {
        val applicableColor = if (isRed) {
            R.color.warning_red
        } else {
            R.color.warning_yellow
        }

        // If the card can't be found, there is no view to update, so the method returns before any
        // lookup that would fail.
        if (view?.findViewById<CardView>(R.id.warningCard) == null) {
            return
        }

        val warningIcon = view!!.findViewById<AppCompatImageView>(R.id.warningIcon)

        // The tint is applied only when the icon has a drawable and the fragment is attached to a
        // context.
        if (warningIcon.drawable != null && context != null && context!!.applicationContext != null) {
            val color = ContextCompat.getColor(context!!.applicationContext, applicableColor)

            ImageViewCompat.setImageTintList(view!!.findViewById<AppCompatImageView>(R.id.warningIcon),
                    ColorStateList.valueOf(color))
        }

        val layout = view?.findViewById<CardView>(R.id.warningCard)

        // set the layout to be visible.
        layout?.visibility = View.VISIBLE
    }

    /**
     * If there are no servers, we show some placeholder text instead.
     *
     */
    private fun showPlaceholderTextIfRecyclerViewIsEmpty() {
        val placeholderFlipper = view!!.findViewById<ViewFlipper>(R.id.emptyRecyclerViewFlipper)
        // Child 1 is shown for an empty list and child 2 otherwise. Child 0 is never selected
        // here.
        placeholderFlipper.displayedChild = if (backingServerList.isEmpty()) 1 else 2
    }

    /**
     * Transition to the EditServerActivity, for a given server index.
     *
     * @param index - the index of the server we want to edit.
     */
    private fun toEditServer(index: Int) {
        val intent = Intent(activity, EditServerActivity::class.java)
        // The server is identified by its position, not its UUID, so the edit screen must resolve
        // it against the same list order.
        intent.putExtra("serverIndex", index)
        startActivity(intent)

        ActivityTransitions.slideLeft(activity!!)
    }

    /*
     *
     * ---------- LIFECYCLE METHODS ----------
     *
     */

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_serverlist, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the add or edit screens rebuilds the adapter and
        // re-polls all servers.
        setupServerList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.addServerItem).isClickable = true
        view.findViewById<View>(R.id.addServerItem).setOnClickListener {
            startNextActivity(AddServerActivity::class.java)
        }

        // set the action for when the user does the swipe refresh action
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            refreshAllServers()
            // The spinner is cleared straight away because the refreshes run asynchronously and
            // are not awaited.
            view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
    }

    /**
     * Show a popup menu for a given server. This includes options to cancel, edit, refresh status,
     * and delete the server.
     *
     * @param server - the server we want to show the popup for.
     * @param v - the view we place the popup relative to.
     */
    fun showServerPopup(server: MinecraftServer, v: View) {
        if (!backingServerList.contains(server)) {
            return
        }

        val index = backingServerList.indexOf(server)

        AppLog.debug("Displaying popup menu for %s", index)

        val popup = PopupMenu(activity, v)

        popup.setOnMenuItemClickListener { item ->
            var returnValue = true
            when (item.itemId) {
                // The index was captured when the popup opened, so every action here uses that
                // position rather than looking the server up again.
                0 -> refreshServer(backingServerList[index])
                1 -> toEditServer(index)
                3 -> removeServer(index)
                4 -> popup.dismiss()
                else -> returnValue = false
            }

            return@setOnMenuItemClickListener returnValue
        }

        val menu = popup.menu

        // Item ids are 0, 1, 3 and 4 with no 2. The order argument matches the id, and the
        // listener above must use the same ids, because any other id returns false.
        menu.add(1, 0, 0, R.string.refresh)
        menu.add(1, 1, 1, R.string.server_more_edit)
        menu.add(1, 3, 3, R.string.delete)
        menu.add(1, 4, 4, R.string.action_cancel)

        popup.show()
    }

    /**
     * Initiate a connection to a given server.
     *
     * @param uuid The UUID of the server we're supposed to connect to.
     */
    fun toServerConnection(uuid: UUID)
    {
        AppLog.info("connecting to %s", uuid.toString())
        // A connection requires a default profile. Without one, the user is offered a way to add a
        // profile instead.
        if (mojangMan.defaultProfile != null)
        {
            val intent = Intent(activity, ServerConnectionActivity::class.java)
            // The UUID is sent as a ParcelUuid under "serverUUID", and the receiving activity must
            // read it back as that type.
            intent.putExtra("serverUUID", ParcelUuid(uuid))
            startActivity(intent)

            ActivityTransitions.slideLeft(activity!!)
        }
        else
        {
            MaterialAlertDialogBuilder(activity!!)
                    .setPositiveButton(R.string.add_user) { dialog, _ ->
                        dialog.cancel()
                        startNextActivity(AddProfileActivity::class.java)
                    }
                    .setNegativeButton(R.string.action_cancel) { dialog, _ -> dialog.cancel() }
                    .setMessage(R.string.prompt_add_user_body)
                    .setCancelable(true)
                    .setTitle(R.string.add_user)
                    .show()
        }
    }

}
