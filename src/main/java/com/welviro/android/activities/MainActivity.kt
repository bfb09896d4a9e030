/*
 * Home screen that shows the default account's face and welcome text in the header, and hosts a
 * two-page pager of servers and accounts with tabs. Swiping between pages switches which floating
 * button is shown, one for adding a server and one for adding a profile. While resumed it listens
 * on an Otto bus for active-user and profile-change events, and both redraw the header through
 * displayActiveUser. On start it wires the rating prompt's buttons to opening the store listing
 * and to stopping further prompts.
 */
package com.welviro.android.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.squareup.otto.Subscribe
import shared.rating.dialog.RatePrompt
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pickaxe.android.R
import com.welviro.android.adapters.ServerProfilePagerAdapter
import com.welviro.android.events.ActiveUserChangeEvent
import com.welviro.android.events.ProfileChangedEvent
import com.welviro.android.models.accounts.UserAccount
import com.welviro.android.util.SystemLinks
import com.welviro.android.util.onPageSelected
import com.welviro.android.views.ThinTabLayout
import app.logging.AppLog
import androidx.core.content.ContextCompat

class MainActivity : BaseActivity() {

    /**
     * Cached from the default profile on each header refresh; null means no account is chosen.
     */
    private var activeUser: UserAccount? = null

    private fun disableRate() {
        RatePrompt.stopRateDialog(this)
    }

    private fun displayActiveUser() {
        AppLog.log("Setting toolbar user")
        // Re-read on every call so that bus events and resume pick up a changed default profile.
        activeUser = mojangMan.defaultProfile

        if (activeUser != null) {
            // show face image
            findViewById<ImageView>(R.id.skinFace).visibility = View.VISIBLE

            // load the face image
            faceImageManager.showAccountSkin(
                findViewById(R.id.skinFace),
                activeUser!!
            )

            // update the logged in user name
            val welcome: String = if (isDemoMode()) {
                "Skeleton"
            } else {
                activeUser!!.username
            }
            // In demo mode a fixed name replaces the account's username in the welcome string.
            findViewById<TextView>(R.id.welcomeMessage).text =
                translateString(R.string.home_welcome_user, welcome)
        } else {
            // hide face image, use default
            findViewById<ImageView>(R.id.skinFace).setImageDrawable(
                getDrawableCompat(R.drawable.steve128)
            )
            // The default drawable is set before hiding, so a face from a previous account is not
            // left in the view.
            findViewById<ImageView>(R.id.skinFace).visibility = View.INVISIBLE

            findViewById<TextView>(R.id.welcomeMessage).text =
                translateString(R.string.constant_app_name)
        }


    }

    private fun doRate() {
        SystemLinks.openInMarket(this)
    }

    fun changeFab(position: Int) {
        // Positions other than SERVER and PROFILE leave both buttons as they are.
        when (position) {
            Position.SERVER -> {
                findViewById<ExtendedFloatingActionButton>(R.id.accountFAB).hide()
                findViewById<ExtendedFloatingActionButton>(R.id.serverFAB).show()
            }
            Position.PROFILE -> {
                findViewById<ExtendedFloatingActionButton>(R.id.serverFAB).hide()
                findViewById<ExtendedFloatingActionButton>(R.id.accountFAB).show()
            }
        }
    }

    @Subscribe
    fun onActiveUserChangeEvent(event: ActiveUserChangeEvent) {
        displayActiveUser()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The settings button and the settings menu item both open the same screen.
        findViewById<ImageButton>(R.id.settingsButton).setOnClickListener { toGlobalSettingsActivity() }


        findViewById<ExtendedFloatingActionButton>(R.id.serverFAB).setOnClickListener {
            startNextActivity(
                AddServerActivity::class.java
            )
        }
        findViewById<ExtendedFloatingActionButton>(R.id.accountFAB).setOnClickListener {
            startNextActivity(
                AddProfileActivity::class.java
            )
        }

        displayActiveUser()
        setupTabs()
        setupFab()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_settings -> {
                toGlobalSettingsActivity()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so bus events reach this activity only while
        // it is in the foreground.
        threadedBus.unregister(this)
    }

    override fun onPostResume() {
        super.onPostResume()

        window.statusBarColor = ContextCompat.getColor(this, R.color.dark_connection_grey)
    }

    @Subscribe
    fun onProfileChangedEvent(event: ProfileChangedEvent) {
        AppLog.log("SKIN Notifying update toolbar")
        displayActiveUser()
    }

    override fun onResume() {
        super.onResume()
        // The header is refreshed before registering, because events posted while the activity was
        // paused were not received.
        displayActiveUser()
        threadedBus.register(this)
    }

    override fun onStart() {
        super.onStart()
        RatePrompt.onStart(this)

        // Cancel leaves the prompt able to show again later; No and Yes both stop it, and Yes
        // first opens the store listing.
        RatePrompt.setCallback(object : RatePrompt.Callback {
            override fun onCancelClicked() {}

            override fun onNoClicked() {
                disableRate()
            }

            override fun onYesClicked() {
                doRate()
                disableRate()
            }
        })

        RatePrompt.showRateDialogIfNeeded(this)
    }

    fun setupFab() {
        // Starts on the server button because setupTabs opens the pager on the SERVER page.
        changeFab(Position.SERVER)

        val homePager = findViewById<ViewPager2>(R.id.homePager)
        // Each page selection passes the page index, which is compared directly against the
        // Position values.
        homePager.onPageSelected {

            changeFab(it)
        }
    }

    fun setupTabs() {
        val homePager = findViewById<ViewPager2>(R.id.homePager)

        homePager.adapter = ServerProfilePagerAdapter(supportFragmentManager, lifecycle)
        // The mediator labels page 0 as servers and every other page as accounts.
        TabLayoutMediator(
            findViewById(R.id.tabs),
            findViewById(R.id.homePager)
        ) { tab, position ->
            if (position == Position.SERVER) {
                tab.setText(R.string.servers_plural)
            } else {
                tab.setText(R.string.accounts_plural)
            }
        }.attach()

        val tabLayout = findViewById<ThinTabLayout>(R.id.tabs)
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED

        homePager.currentItem = Position.SERVER
    }

    fun toGlobalSettingsActivity() {
        startNextActivity(GlobalSettingsActivity::class.java)
    }

    /**
     * Page indices shared by the pager, the tab labels and the floating button switching.
     */
    object Position {
        const val SERVER = 0
        const val PROFILE = 1
    }
}
