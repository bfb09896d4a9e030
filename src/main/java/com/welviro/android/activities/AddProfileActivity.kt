/*
 * Lets the user add an account in one of two ways: by password sign-in against the Mojang auth web
 * API, or as an offline username. Two tabs switch a ViewFlipper between the two forms. onCreate
 * builds the tabs, reads the account manager's profile list into users, and then attaches
 * listeners that send button clicks and editor actions to attemptMojangLogin or
 * attemptAddOfflineUser. A successful sign-in builds a UserAccount from the response and starts
 * loading its skin. It then either updates the matching stored profile or adds a new one, selects
 * it, and returns to MainActivity with a toast. The authenticating flag blocks re-entry while a
 * sign-in is being validated or is in flight.
 */
package com.welviro.android.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.pickaxe.android.R
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.models.accounts.UserAccount
import com.welviro.android.models.rest.request.MCPasswordAuthRequest
import com.welviro.android.models.rest.response.MCPasswordAuthResponse
import com.welviro.android.models.rest.response.MojangErrorException
import com.welviro.android.models.rest.response.MojangErrorResponse
import com.welviro.android.networking.http.mojang.MojangCallback
import com.welviro.android.util.StringUtils
import com.welviro.android.util.ViewUtils
import com.welviro.android.views.ThinTabLayout

class AddProfileActivity : BaseActivity() {
    /**
     * Only ever dismissed here, by showMojangProgress(false), and only if it is currently showing.
     */
    private var dialog: AlertDialog? = null

    /**
     * Set for the whole span of a password sign-in. Both attempt methods return early while it is
     * set, so repeated taps do not start a second request. It is cleared on validation failure, in
     * onFail, on a response with no profile, and after processMojangResponse.
     */
    private var authenticating: Boolean = false

    /**
     * Holds mojangMan.profiles as read in setupData. processMojangResponse and
     * updateAccountInfoAndSave dereference it with !!, so they rely on onCreate having run first.
     */
    private var users: List<UserAccount>? = null

    /**
     * The password is checked before the email, so when both are empty only the password field
     * gets the error and the focus. Returns true only when both strings are non-empty.
     */
    private fun areMojangFieldsValid(email: String, password: String): Boolean {
        when {
            TextUtils.isEmpty(password) -> {
                findViewById<EditText>(R.id.passwordEditText).error = getString(R.string.error_invalid_password)
                findViewById<EditText>(R.id.passwordEditText).requestFocus()
            }
            TextUtils.isEmpty(email) -> {
                findViewById<EditText>(R.id.emailEditText).error = getString(R.string.error_field_required)
                findViewById<EditText>(R.id.emailEditText).requestFocus()
            }
            else -> return true
        }
        return false
    }

    private fun areUsernameFieldsValid(username: String): Boolean {
        if (TextUtils.isEmpty(username)) {
            findViewById<EditText>(R.id.offlineUsernameText).error = getString(R.string.error_field_required)
            findViewById<EditText>(R.id.offlineUsernameText).requestFocus()

            return false
        }

        return true
    }

    /**
     * List.contains compares by UserAccount equality, so an account equal to a stored one counts
     * as a re-login and is refreshed in place rather than added twice.
     */
    private fun processMojangResponse(accountFromResponse: UserAccount) {
        showMojangProgress(false)

        if (users!!.contains(accountFromResponse)) {
            updateAccountInfoAndSave(accountFromResponse)
        } else {
            addAccountSaveAndSetAsPrimary(accountFromResponse)
        }

        // This is cleared only after the save and navigation calls have returned.
        this.authenticating = false
    }

    /**
     * Puts the exception message, passed through StringUtils.replaceDashes, under the password
     * field and shakes the login form. It leaves authenticating alone, so each caller clears the
     * flag itself.
     */
    private fun throwError(error: MojangErrorException) {
        val message = error.message

        ViewUtils.shakeView(this, findViewById<View>(R.id.loginFormView) as ScrollView)

        findViewById<EditText>(R.id.passwordEditText).error = StringUtils.replaceDashes(message)
        findViewById<EditText>(R.id.passwordEditText).requestFocus()
    }

    fun addAccountSaveAndSetAsPrimary(newUser: UserAccount) {
        mojangMan.addProfileAndSave(newUser)
        // The account is looked up again after saving to find its index. If indexOf gives -1, the
        // selection is left as it was, but the toast and navigation still happen.
        val newIndex = mojangMan.profiles.indexOf(newUser)
        if (newIndex >= 0) userData.setSelectedProfileIndex(newIndex)

        closeWithToast(
                translateString(R.string.added_account, newUser.username), MainActivity::class.java)
    }

    /**
     * Attempts to add the offline account specified by the login form.
     * If the username is missing, the error is presented and no account is added.
     */
    fun attemptAddOfflineUser() {
        if (authenticating)
            return

        resetErrors()

        // The text is used as typed, with no trimming, so a username made only of spaces passes
        // the emptiness check.
        val usernameStr: String? = findViewById<EditText>(R.id.offlineUsernameText).text.toString()

        if (!areUsernameFieldsValid(usernameStr!!)) {
            return
        }

        // Offline accounts skip the network entirely and are saved and selected at once.
        addAccountSaveAndSetAsPrimary(UserAccount(usernameStr))
    }

    /**
     * Attempts to authenticate the account specified by the login form.
     * If there are form errors (missing fields),
     * the errors are presented and no actual login attempt is made.
     */
    fun attemptMojangLogin() {
        if (authenticating)
            return

        // Set before validation, so the early-return guard covers the whole attempt, not just the
        // network call.
        this.authenticating = true

        // Reset errors.
        resetErrors()

        // Store values at the time of the login attempt.
        val emailStr = findViewById<EditText>(R.id.emailEditText).text.toString()
        val password = findViewById<EditText>(R.id.passwordEditText).text.toString()

        if (!areMojangFieldsValid(emailStr, password)) {
            this.authenticating = false
            return
        }

        showMojangProgress(true)

        // The request carries the application's Mojang client id. The callback captures emailStr
        // from the moment the attempt began, not the field's later contents.
        mojangAuthAPI.authWithPassword(MCPasswordAuthRequest(emailStr, password, PickaxeApplication.getMojangClientId())).enqueue(object : MojangCallback<MCPasswordAuthResponse>() {
            override fun onFail(failure: MojangErrorResponse) {

                showMojangProgress(false)

                throwError(MojangErrorException(failure))

                authenticating = false

            }

            override fun onSuccess(authResponse: MCPasswordAuthResponse) {
                // A sign-in that succeeds but has no game profile is shown as the no_mc_account
                // error instead of being added.
                if (authResponse.hasProfileAvailable()) {
                    val accountFromResponse = UserAccount(authResponse.selectedProfile)
                    accountFromResponse.setAccessToken(authResponse.getAccessToken())
                    accountFromResponse.setEmail(emailStr)

                    // Skin loading is started before the account is saved or selected.
                    faceImageManager.loadAccountSkin(accountFromResponse)

                    processMojangResponse(accountFromResponse)
                } else {
                    throwError(MojangErrorException(getString(R.string.no_mc_account)))
                    authenticating = false
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_account)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary)

        setupTabs()

        /* Data setup */
        setupData()
        // setupData runs before setupLoginForm, so users is set before any listener can trigger a
        // sign-in.
        setupLoginForm()
    }

    fun resetErrors() {
        findViewById<EditText>(R.id.emailEditText).error = null
        findViewById<EditText>(R.id.passwordEditText).error = null
        findViewById<EditText>(R.id.offlineUsernameText).error = null
    }

    fun setupData() {
        users = mojangMan.profiles
    }

    fun setupLoginForm() {
        // Set up the login form.
        findViewById<EditText>(R.id.passwordEditText).setOnEditorActionListener(TextView.OnEditorActionListener { textView, id, keyEvent ->
            if (id == R.id.loginButton || id == EditorInfo.IME_NULL) {
                attemptMojangLogin()
                // Returning true consumes the editor action, so the keyboard does not also perform
                // its default handling.
                return@OnEditorActionListener true
            }
            false
        })

        findViewById<Button>(R.id.loginButton).setOnClickListener { attemptMojangLogin() }

        findViewById<EditText>(R.id.offlineUsernameText).setOnEditorActionListener(TextView.OnEditorActionListener { textView, id, keyEvent ->
            if (id == R.id.addOfflineButton || id == EditorInfo.IME_NULL) {
                attemptAddOfflineUser()
                return@OnEditorActionListener true
            }
            false
        })

        findViewById<Button>(R.id.addOfflineButton).setOnClickListener { attemptAddOfflineUser() }
    }

    fun setupTabs() {
        // The Mojang tab is added as the selected one. In onTabSelected, tab positions are used
        // directly as ViewFlipper child indexes, so the tab order must match the child order in
        // the layout.
        findViewById<ThinTabLayout>(R.id.tabLayout).addTab(findViewById<ThinTabLayout>(R.id.tabLayout).newTab().also { it.setText("Mojang") }, true)
        findViewById<ThinTabLayout>(R.id.tabLayout).addTab(findViewById<ThinTabLayout>(R.id.tabLayout).newTab().also { it.setText("No Authentication") }, false)

        findViewById<ViewFlipper>(R.id.formFlipper).setInAnimation(this@AddProfileActivity, R.anim.fade_in)
        findViewById<ViewFlipper>(R.id.formFlipper).setOutAnimation(this@AddProfileActivity, R.anim.fade_out)

        findViewById<ThinTabLayout>(R.id.tabLayout).setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                findViewById<ViewFlipper>(R.id.formFlipper).displayedChild = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Dismisses the progress dialog when [show] is false.
     */
    fun showMojangProgress(show: Boolean) {
        // Only the hide case is handled. For example, showMojangProgress(false) dismisses a dialog
        // that is showing, and does nothing when dialog is null.
        if (!show) {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }

    fun updateAccountInfoAndSave(returnedProfile: UserAccount) {
        // In the shown code this is reached only after users.contains succeeded, so the index is
        // not -1. The returned selectable flag and access token are copied onto the stored
        // instance rather than replacing it. All profile changes are then saved and that index is
        // selected.
        val originalLocation = users!!.indexOf(returnedProfile)

        val originalFromList = users!![originalLocation]
        originalFromList.setSelectable(returnedProfile.getSelectable())
        originalFromList.setAccessToken(returnedProfile.getAccessToken())

        mojangMan.saveProfileChanges()

        userData.setSelectedProfileIndex(originalLocation)

        closeWithToast(translateString(R.string.refreshed_account, returnedProfile.username), MainActivity::class.java)
    }
}
