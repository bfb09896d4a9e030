/*
 * Runs the screen for one live server session: it starts the shared Minecraft client, connects it
 * to a saved server and shows the login progress, then the chat and player pages. onCreate builds
 * the layout, the network receiver, the fragments and the death dialog. onResume registers with
 * threadedBus and either replays demo chat or runs prepareActivity. prepareActivity resumes a
 * client that is already active, or looks up the server from the intent, refreshes a Mojang token
 * if needed and connects. From then on, bus events from the client drive the UI: login phase text,
 * the switch to the session view, the death prompt, and the return to MainActivity on disconnect.
 * These events arrive only between onResume and onPause.
 */
package com.welviro.android.activities

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.ParcelUuid
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.squareup.otto.Subscribe
import com.pickaxe.android.R
import com.welviro.android.adapters.ChatPlayerPagerAdapter
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.fragments.ChatFragment
import com.welviro.android.fragments.OnlinePlayerListFragment
import com.welviro.android.listeners.ConnectivityListener
import com.welviro.android.models.accounts.UserAccount
import com.welviro.android.models.chat.ChatToAndroid
import com.welviro.android.models.client.MinecraftClient
import com.welviro.android.models.servers.MinecraftServer
import com.welviro.android.networking.http.mojang.auth.RefreshCallback
import com.welviro.android.util.ActivityTransitions
import com.welviro.android.util.ColorUtils
import com.welviro.android.util.ResourceReader
import com.welviro.core.events.ExceptionDisconnectEvent
import com.welviro.core.events.`in`.DeadEvent
import com.welviro.core.events.`in`.LoginPhaseEvent
import com.welviro.core.events.`in`.ServerInitiatedDisconnectEvent
import com.welviro.core.events.`in`.ServerJoinedSuccessfullyEvent
import com.welviro.core.events.`in`.chat.ChatReceivedEvent
import com.welviro.core.events.internal.AddTextToChatEvent
import com.welviro.core.networking.LoginPhase
import timber.log.Timber
import java.util.UUID

/**
 * Shows the chat and the online players list of a server connection.
 * It uses a view pager to divide up the 2 main screens into the chat screen and the players list screen.
 * This class is also responsible for the Minecraft Client and Server Connection Management.
 */
class ServerConnectionActivity : BaseActivity() {

    /**
     * Both fragments are created again on every setupUI call and are placed either in the pager or
     * in two fixed containers.
     */
    private lateinit var chatFragment: ChatFragment
    private lateinit var onlinePlayerListFragment: OnlinePlayerListFragment
    /**
     * Registered in setupNetworkListener during onCreate and unregistered in onDestroy, so the
     * receiver lives exactly as long as the activity.
     */
    private lateinit var connectivityListener: ConnectivityListener

    /**
     * Assigned only by recoverActivity or instantiateActivity; prepareActivity checks
     * isInitialized before reading it, and close reads its nickname.
     */
    lateinit var server: MinecraftServer
    /**
     * Built in onCreate, so it already exists when onResume and onDeath show it.
     */
    lateinit var deathDialog: AlertDialog

    var serverIndex: Int = 0
    /**
     * Passed into each RefreshCallback that refreshUserIfNeededThenConnect builds; it stays 0
     * unless something outside this class sets it.
     */
    var accountIndex: Int = 0

    /**
     * True between onStop and the next onResume; while true, onBackPressed does not switch pager
     * pages.
     */
    private var stopped = false

    /**
     * The status bar gets the fixed dark connection grey resource; onPostResume and showDemo call
     * this with the primary colour.
     */
    private fun color(baseColor: Int) {
        ColorUtils.darken(baseColor)
        ColorUtils.contrastTextColor(baseColor)
        window.statusBarColor = ContextCompat.getColor(this, R.color.dark_connection_grey)
    }

    fun connect(server: MinecraftServer, account: UserAccount, clientToken: UUID) {
        // Reads the join message and spawn flag at call time, so a preference change made before
        // connecting is applied.
        PickaxeApplication.getClient().connect(server, account, clientToken, this.joinMessage, this.shouldSpawnCommand)
    }

    /**
     * Returns the built-in default message for non-premium users. For premium users it returns
     * null when on-join messages are turned off, and otherwise their own message.
     */
    private val joinMessage: String?
        get() {
            val ps = billingManager.premiumStatus
            return if (!ps.isPremium) {
                getString(R.string.default_on_join_message)
            } else if (!simplePreferenceData.shouldSendMessageOnJoin) {
                null
            } else {
                simplePreferenceData.messageOnJoin
            }
        }

    private val shouldSpawnCommand: Boolean
        get() = simplePreferenceData.shouldSendSpawnCommandOnJoin


    private fun instantiateActivity(serverUUID: ParcelUuid) {
        findViewById<ViewSwitcher>(R.id.connectionViewSwitcher).displayedChild = 0
        // Throws if serverManager has no server for the UUID from the intent.
        server = serverManager.getServer(serverUUID.uuid)!!
        val account = mojangMan.defaultProfile

        if (account == null) {
            // Without a default profile nothing connects; the activity closes and sends the user
            // to MainActivity with a prompt to add one.
            closeWithToast(translateString(R.string.prompt_add_user_body), MainActivity::class.java)
        } else {
            Timber.w(
                "User is a [%s] account",
                if (account.isMojangAccount) "Mojang" else "Offline"
            )

            val mcVersion1 = server.protocolVersionToConnect

            this.refreshUserIfNeededThenConnect(server, account)
        }
    }

    private fun recoverActivity(client: MinecraftClient) {
        server = client.server
        findViewById<ViewSwitcher>(R.id.connectionViewSwitcher).displayedChild = 1
    }

    private fun refreshUserIfNeededThenConnect(server: MinecraftServer, account: UserAccount) {
        val clientToken = PickaxeApplication.getMojangClientId()

        Timber.w("Attempting to refresh user for connection")

        // Marks the client active before any connect attempt. isActive is one of the two
        // conditions prepareActivity checks to recover a session instead of starting a new one.
        PickaxeApplication.getClient().setIsActive(true)

        // Offline accounts have no token to refresh, so they connect straight away.
        if (!account.isMojangAccount) {
            this.connect(server, account, clientToken)
        } else {
            // Handed to the password dialog when the token refresh fails; connects either way
            val refreshCallback = object : RefreshCallback(
                this@ServerConnectionActivity.applicationContext, mojangMan, account, accountIndex
            ) {

                override fun success() {
                    connect(server, account, clientToken)
                }

                override fun failure() {
                    connect(server, account, clientToken)
                }
            }

            // A forced refresh on success connects at once. On failure, control passes to
            // showPasswordDialog with refreshCallback, whose outcomes both end in connect.
            account.forceRefreshToken(
                object : RefreshCallback(
                    this@ServerConnectionActivity.applicationContext,
                    mojangMan, account, accountIndex
                ) {

                    override fun success() {
                        this@ServerConnectionActivity.connect(server, account, clientToken)
                    }

                    override fun failure() {
                        showPasswordDialog(account, refreshCallback)
                    }
                })
        }
    }

    private fun setupDeathModal() {


        // Not cancelable, so the only way out is a choice: respawn through the client, or close
        // the session.
        deathDialog = MaterialAlertDialogBuilder(this)
            .setCancelable(false)
            .setMessage(R.string.prompt_respawn_after_death)
            .setPositiveButton(
                R.string.on_death_respawn_choice
            ) { dialog, _ ->
                PickaxeApplication.getClient().respawn()
                dialog.cancel()
            }
            .setNegativeButton(
                R.string.on_death_disconnect_choice
            ) { dialog, _ ->
                close()
                dialog.cancel()
            }
            .create()
    }

    private fun setupNetworkListener() {
        connectivityListener = object : ConnectivityListener() {
            override fun networkAvailable() {

            }

            // If there is no client, only a toast and navigation happen. Otherwise the client is
            // force-disconnected with a disconnect event built here from the no-internet text, in
            // the default language.
            override fun networkUnavailable() {

                val client = PickaxeApplication.getClient()
                if (client == null) {
                    toast(getString(R.string.no_internet))
                    startNextActivity(MainActivity::class.java)
                } else {
                    val noInternet = getString(R.string.no_internet)
                    val languageManager = PickaxeApplication.getComponent().languageManager
                    val defaultLanguage = languageManager.defaultLanguage
                    client.forceDisconnect(
                        ServerInitiatedDisconnectEvent(
                            noInternet,
                            defaultLanguage
                        )
                    )
                }

            }
        }
        // CONNECTIVITY_ACTION is a broadcast of network changes; networkUnavailable above runs
        // when it reports the network is gone.
        registerReceiver(connectivityListener, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Demo mode goes straight to the session view (child 1) with a fixed title and colour, without
     * connecting.
     */
    private fun showDemo() {
        findViewById<ViewSwitcher>(R.id.connectionViewSwitcher).displayedChild =
            1

        title = "Servercraft"
        color(getColorCompat(R.color.primary))
    }

    private fun toActionSettings() {
        val intent = Intent(this, GlobalSettingsActivity::class.java)
        startActivity(intent)
    }

    /**
     * finish runs first; quitting the connection and the slide transition still happen afterwards
     * in the same call. The toast names the server, so server must be set by then.
     */
    fun close() {
        finish()
        if (connection != null && connection.isActive) {
            connection.selfQuit()
            toast(translateString(R.string.connection_self_disconnect, server.nickname))
        }
        ActivityTransitions.slideRight(this)
    }

    /**
     * On the chat page, back leaves the activity and closes the session. On the players page, it
     * only returns to chat.
     */
    override fun onBackPressed() {
        if (findViewById<ViewPager>(R.id.connectionScreenViewPager).currentItem == 0) {
            super.onBackPressed()
            close()
        } else if(!stopped) {

            findViewById<ViewPager>(R.id.connectionScreenViewPager).currentItem = 0
        }
    }


    /**
     * Renders the server's disconnect reason through the chat palette into a toast. It then
     * returns to MainActivity, and CLEAR_TOP removes the activities above an existing MainActivity
     * instance.
     */
    @Subscribe
    fun onClientDisconnect(event: ServerInitiatedDisconnectEvent) {
        val palettePreferences = preferenceManager.palettePreferences
        val palette = palettePreferences.globalChatTheme
        val parsedChat = ChatToAndroid.processChat(event.message.chat, palette)
        Toast.makeText(this, parsedChat, Toast.LENGTH_SHORT).show()
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)

    }

    /**
     * The order matters: the content view must exist before setupUI looks up views, and initClient
     * runs before setupUI and before onResume calls getClient.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connnection)
        setupNetworkListener()

        // ADJUST_RESIZE shrinks the window when the keyboard opens instead of drawing the keyboard
        // over the bottom of the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        PickaxeApplication.initClient()
        setupUI()
        setupDeathModal()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_server_connection, menu)
        return true
    }

    @Subscribe
    fun onDeath(evt: DeadEvent) {
        Timber.d("Showing Death modal")
        deathDialog.show()
    }

    override fun onDestroy() {
        unregisterReceiver(connectivityListener)
        super.onDestroy()
    }

    @Subscribe
    fun onExceptionDisconnectEvent(exceptionDisconnectEvent: ExceptionDisconnectEvent) {
        Toast.makeText(
            this, translateString(
                R.string.connection_disconnected_with_exception,
                exceptionDisconnectEvent.exception.message
            ), Toast.LENGTH_SHORT
        ).show()
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    @Subscribe
    fun onJoinedServerListener(evt: ServerJoinedSuccessfullyEvent) {
        findViewById<ViewSwitcher>(R.id.connectionViewSwitcher).setOutAnimation(
            this,
            R.anim.fade_out
        )
        findViewById<ViewSwitcher>(R.id.connectionViewSwitcher).displayedChild =
            1
    }

    /**
     * Home mirrors onBackPressed. The chat and players items return false when the pager is absent
     * or hidden, which is the two-pane layout where both fragments are already visible.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            (android.R.id.home) -> {
               if (findViewById<ViewPager>(R.id.connectionScreenViewPager).currentItem == 0) {
                    close()
                    return super.onOptionsItemSelected(item)
                }

                findViewById<ViewPager>(R.id.connectionScreenViewPager).currentItem = 0
                return true
            }
            (R.id.action_chat) -> {
                if (findViewById<ViewPager>(R.id.connectionScreenViewPager) == null ||
                    findViewById<ViewPager>(R.id.connectionScreenViewPager).visibility == View.GONE
                ) {
                    return false
                }



                findViewById<ViewPager>(R.id.connectionScreenViewPager).currentItem = 0
                return true
            }
            (R.id.action_players) -> {
                if (findViewById<ViewPager>(R.id.connectionScreenViewPager) == null ||
                    findViewById<ViewPager>(R.id.connectionScreenViewPager).visibility == View.GONE
                ) {
                    return false
                }

                findViewById<ViewPager>(R.id.connectionScreenViewPager).currentItem = 1

                return true
            }
            (R.id.action_settings) -> {
                this.toActionSettings()
                return true
            }

            else -> return false
        }
    }

    override fun onPause() {
        super.onPause()
        // Otto's Bus.unregister throws IllegalArgumentException for an object that is not
        // registered, which is ignored here.
        try {
            threadedBus.unregister(this)
        } catch (ex: IllegalArgumentException) {
        }

    }

    override fun onPostResume() {
        super.onPostResume()
        color(getColorCompat(R.color.primary))
    }

    override fun onResume() {
        super.onResume()
        stopped = false
        // Registers before demo replay or prepareActivity, so events posted during the connect
        // steps reach this activity's subscribers.
        threadedBus.register(this)


        if (isDemoMode()) {
            showDemo()
            // Each line of the raw demo_chat resource is fed to the connection as a received chat
            // message in the default language.
            val lines = ResourceReader.readRawLines(R.raw.demo_chat, this)
            for (line in lines) {
                val languageManager = PickaxeApplication.getComponent().languageManager
                val defaultLanguage = languageManager.defaultLanguage
                connection.receiveChatMessage(
                    ChatReceivedEvent(
                        line,
                        defaultLanguage
                    )
                )
            }
        } else {
            prepareActivity()
        }

        // A DeadEvent posted while paused is not delivered here, so the client's dead flag is
        // checked on resume; isShowing prevents stacking a second dialog.
        val client = PickaxeApplication.getClient()
        if (client.isPlayerDead) {
            if (!deathDialog.isShowing) {
                deathDialog.show()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    @Subscribe
    fun onSuggest(event: AddTextToChatEvent) {
        findViewById<ViewPager>(R.id.connectionScreenViewPager).currentItem = 0
    }

    @Subscribe
    fun onloginPhase(evt: LoginPhaseEvent) {
        val phase = evt.phase
        setLoginPhaseMessage(phase)
    }

    fun prepareActivity() {
        val client = PickaxeApplication.getClient()
        var initializingFromRecentServer: ParcelUuid? = null
        // Extras being present does not mean the key is; getParcelable returns null when
        // "serverUUID" is missing, which leads to the error branch.
        val hasServerToInitializeWith = this.intent.extras != null

        if (hasServerToInitializeWith) {
            initializingFromRecentServer = this.intent.extras!!.getParcelable("serverUUID")
        }

        // An active client with a server has priority over the intent, so returning to this
        // activity resumes the running session instead of reconnecting.
        if (client.isActive && client.server != null) {
            Timber.d("recovering activity")
            recoverActivity(client)
        } else if (initializingFromRecentServer != null) {
            Timber.d("initializing activity")
            instantiateActivity(initializingFromRecentServer)
        } else {

            val errorMessage = getString(R.string.error_attempting_to_connect_without_server_to_connect_to)
            closeWithToast(errorMessage, MainActivity::class.java)
            return
        }

        // Only recoverActivity and instantiateActivity set server. If it is still unset here, the
        // activity closes with the no-server message.
        if (!this::server.isInitialized) {
            val errorMessage = getString(R.string.connection_error_no_server)
            closeWithToast(errorMessage, MainActivity::class.java)
        } else {
            title = server.nickname
        }

    }

    fun setLoginPhaseMessage(loginPhase: LoginPhase) {
        // Phases not listed here, for example a phase before any connection, show the generic
        // connecting text.
        val toDisplay = when (loginPhase) {
            LoginPhase.AUTHENTICATING_WITH_MOJANG -> R.string.login_phase_auth_with_mojang
            LoginPhase.CONNECTED -> R.string.login_phase_connected
            LoginPhase.SUCCESS -> R.string.login_phase_success
            else -> R.string.login_phase_connecting_to_server
        }
        val messageTextView = findViewById<TextView>(R.id.loginProcessText)
        messageTextView.setText(toDisplay)
    }

    fun setupUI() {

        chatFragment = ChatFragment()
        onlinePlayerListFragment = OnlinePlayerListFragment()

        // A GONE pager means the layout has separate containers for both fragments, so they are
        // put in directly, in place of any that a recreation restored there. Otherwise the pager
        // adapter hosts them as pages 0 (chat) and 1 (players).
        val twoPaneLayout = findViewById<ViewPager>(R.id.connectionScreenViewPager)
            .visibility == View.GONE

        if (twoPaneLayout) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.player_list_fragment, onlinePlayerListFragment)
            transaction.replace(R.id.chat_fragment, chatFragment)
            transaction.commit()
        } else {

            // The adapter receives both fragment instances; onOptionsItemSelected and
            // onBackPressed treat page 0 as chat and page 1 as players.
            val adapter =
                ChatPlayerPagerAdapter(
                    this.applicationContext,
                    this.supportFragmentManager,
                chatFragment,
                onlinePlayerListFragment
            )
            findViewById<ViewPager>(R.id.connectionScreenViewPager).adapter =
                adapter

        }
    }
}
