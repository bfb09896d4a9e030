/*
 * Shared base for the app's activities. onCreate injects the lateinit service fields from the
 * application component, so subclasses must call super.onCreate before touching any of them. It
 * also offers toast, snackbar and navigation helpers, color and drawable lookups through
 * ContextCompat, Crashlytics and log tagging on resume, and Up-button handling. Two helpers show
 * the relogin password fragment.
 */
package com.welviro.android.activities

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import app.logging.AppLog
import com.crashlytics.android.Crashlytics
import com.google.android.material.snackbar.Snackbar
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.eventBus.ThreadedBus
import com.welviro.android.fragments.RelogPasswordFragment
import com.welviro.android.image.SkinFetcher
import com.welviro.android.models.accounts.AccountManager
import com.welviro.android.models.accounts.UserAccount
import com.welviro.android.models.billing.BillingManager
import com.welviro.android.models.client.MinecraftClient
import com.welviro.android.models.data.SimplePreferenceData
import com.welviro.android.models.data.UserData
import com.welviro.android.models.preferences.PreferenceManager
import com.welviro.android.models.servers.MinecraftServers
import com.welviro.android.networking.http.mojang.auth.MojangAuthWebAPI
import com.welviro.android.networking.http.mojang.auth.RefreshCallback
import com.welviro.android.util.ActivityTransitions
import javax.inject.Inject

open class BaseActivity : AppCompatActivity() {
    /* All the important stuff uses @Inject */

    @Inject
    lateinit var serverManager: MinecraftServers

    @Inject
    lateinit var simplePreferenceData: SimplePreferenceData

    @Inject
    lateinit var preferenceManager: PreferenceManager

    @Inject
    lateinit var faceImageManager: SkinFetcher

    @Inject
    lateinit var mojangMan: AccountManager

    @Inject
    lateinit var userData: UserData

    @Inject
    lateinit var threadedBus: ThreadedBus

    @Inject
    lateinit var mojangAuthAPI: MojangAuthWebAPI

    @Inject
    lateinit var billingManager: BillingManager

    // All activities require dependency injection for certain CLasses

    internal fun closeWithToast(text: CharSequence, nextActivity: Class<*>) {
        toast(text)
        val nextIntent = Intent(this, nextActivity)
        // With FLAG_ACTIVITY_CLEAR_TOP, if nextActivity is already in the back stack, the
        // activities above it, this one included, are finished and that instance comes forward
        // instead of a new copy being stacked.
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(nextIntent)
    }

    fun getColorCompat(color: Int): Int {
        return ContextCompat.getColor(this, color)
    }

    fun getDrawableCompat(drawable: Int): Drawable? {
        return ContextCompat.getDrawable(this, drawable)
    }

    internal fun toast(text: CharSequence) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * The getter runs on each access, so it returns whatever client PickaxeApplication holds at
     * that moment.
     */
    val connection: MinecraftClient
        get() = PickaxeApplication.getClient()

    fun isDemoMode(): Boolean {
        // This follows the build type reported by PickaxeApplication, not a runtime setting.
        return PickaxeApplication.isDebugBuild()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any access to an injected lateinit field before this line throws
        // UninitializedPropertyAccessException.
        PickaxeApplication.getComponent().inject(this)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // Up finishes the activity. The call still falls through, and the result returned is
            // the one from super.
            android.R.id.home -> finish()
        }

        return super.onOptionsItemSelected(menuItem)
    }

    override fun onResume() {
        // Tags crash reports with the resumed activity's class name before logging the resume.
        Crashlytics.setString("Activity", this.javaClass.simpleName)
        AppLog.info("Resuming activity: %s", this.javaClass.simpleName)

        super.onResume()
    }

    internal fun showLoginInfo(profile: UserAccount, callback: RefreshCallback) {
        val fm = supportFragmentManager
        val passwordDialogFragment = RelogPasswordFragment()
        // The fragment is shown under the tag relog_dialog and only then given the profile and
        // callback.
        passwordDialogFragment.show(fm, "relog_dialog")
        passwordDialogFragment.setArguments(profile, callback)
    }

    fun showPasswordDialog(profile: UserAccount, callback: RefreshCallback) {
        // isDestroyed exists only from API 17, which is why the version guard is there. The
        // isFinishing check below still covers older versions.
        if (Build.VERSION.SDK_INT >= 17 && (isDestroyed || isFinishing)) {
            return
        }

        if (isFinishing) return

        val ft = supportFragmentManager.beginTransaction()

        val pass = RelogPasswordFragment()
        pass.setArguments(profile, callback)

        ft.add(pass, "fragment_prompt_pass")

        // Allows the add to be committed even after the activity's state has been saved, at the
        // cost that the fragment may be missing if that state is restored.
        ft.commitAllowingStateLoss()
    }

    internal fun snackbar(text: CharSequence, coordinatorLayout: CoordinatorLayout) {
        Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_SHORT).show()
    }

    internal fun startActivityWithSlide(activityClass: Class<*>) {
        startNextActivity(activityClass)
        ActivityTransitions.slideLeft(this)
    }

    internal fun startNextActivity(activityClass: Class<*>) {
        startActivity(Intent(this, activityClass))
    }

    /**
     * The resource string is used as a format pattern. formatArgs must supply an argument for each
     * of its placeholders, or String.format throws.
     */
    fun translateString(translatable: Int, vararg formatArgs: Any?): String {
        val title = getString(translatable)

        // This uses the default locale. For example, a pattern containing one %s, given one
        // username argument, returns the pattern with that name in place of %s.
        return String.format(title, *formatArgs)
    }
}
