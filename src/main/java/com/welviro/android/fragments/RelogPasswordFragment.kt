/*
 * Shows a dialog that asks for a password to re-authenticate an account, and reports the result
 * through RefreshCallback. Callers pass the profile and callback through setArguments before the
 * dialog is shown. onViewCreated then loads the stored profiles, wires the login actions and fills
 * in the email field. attemptMojangLogin checks the fields and sends a password auth request. On
 * success, it builds a UserAccount from the reply and either updates the matching stored profile
 * or adds a new one, then selects it, shows a toast, closes the dialog and calls success.
 * Cancelling the dialog calls failure instead.
 */
package com.welviro.android.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.pickaxe.android.R
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.models.accounts.UserAccount
import com.welviro.android.models.rest.request.MCPasswordAuthRequest
import com.welviro.android.models.rest.response.MCPasswordAuthResponse
import com.welviro.android.models.rest.response.MojangErrorException
import com.welviro.android.models.rest.response.MojangErrorResponse
import com.welviro.android.networking.http.mojang.MojangCallback
import com.welviro.android.networking.http.mojang.auth.RefreshCallback
import com.welviro.android.util.StringUtils
import com.welviro.android.util.ViewUtils

class RelogPasswordFragment : BaseDialogFragment() {
    /**
     * Set in attemptMojangLogin and cleared when validation fails or a reply is handled while the
     * view exists, so repeated taps send only one request.
     */
    private var authenticating: Boolean = false
    /**
     * Snapshot of mojangMan.profiles taken in onViewCreated, before the listeners that start a
     * login are attached; the response handlers dereference it with !!.
     */
    private var users: List<UserAccount>? = null

    /**
     * onCancel dereferences this with !!, so a callback must be set before the dialog can be
     * cancelled.
     */
    var callback: RefreshCallback? = null
    var profile: UserAccount? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        return inflater.inflate(R.layout.fragment_relog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupData()
        setupLoginForm()
        if (profile != null) {
            // Only the email is filled in, so the user supplies just the password.
            if (profile?.email != null && requireView().findViewById<EditText>(R.id.emailEditText) != null) {
                requireView().findViewById<EditText>(R.id.emailEditText).setText(profile!!.email)
            }
        }
    }

    fun resetErrors() {
        // Reset errors.
        requireView().findViewById<EditText>(R.id.emailEditText)
                .error = null
        requireView().findViewById<EditText>(R.id.passwordEditText)
                .error = null
    }

    /**
     * Callers set these before the view exists; onViewCreated fills the email field from profile.
     */
    fun setArguments(profile: UserAccount?, callback: RefreshCallback?) {
        this.profile = profile
        this.callback = callback
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs only when the user cancels; the dismiss in closeWithToast does not reach here, so a
        // successful login never also reports failure.
        callback!!.failure()
        super.onCancel(dialog)
    }

    private fun setupData() {
        users = mojangMan.profiles
    }

    private fun setupLoginForm() {
        requireView().findViewById<EditText>(R.id.passwordEditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Handles the keyboard action whose ID matches the login button, and IME_NULL,
                // which Enter on a hardware keyboard sends; returning true consumes the event.
                if (actionId == R.id.loginButton || actionId == EditorInfo.IME_NULL) {
                    attemptMojangLogin()
                    return true
                }
                return false
            }
        })

        requireView().findViewById<Button>(R.id.loginButton).setOnClickListener { attemptMojangLogin() }
    }

    private fun areMojangFieldsValid(email: String?, password: String?): Boolean {
        // The password is checked first, so when both fields are empty only the password field
        // shows an error and takes focus.
        if (TextUtils.isEmpty(password)) {
            requireView().findViewById<EditText>(R.id.passwordEditText).error = getString(R.string.error_invalid_password)
            requireView().findViewById<EditText>(R.id.passwordEditText).requestFocus()
            return false
        } else if (TextUtils.isEmpty(email)) {
            requireView().findViewById<EditText>(R.id.emailEditText).error = getString(R.string.error_field_required)
            requireView().findViewById<EditText>(R.id.emailEditText).requestFocus()
            return false
        }

        return true
    }

    private fun throwError(e: MojangErrorException) {
        val msg = e.message

        // shake the login form, show a message.
        ViewUtils.shakeView(context, requireView().findViewById(R.id.loginFormView))
        // Errors are always shown on the password field, with dashes run through
        // StringUtils.replaceDashes.
        requireView().findViewById<EditText>(R.id.passwordEditText).error = StringUtils.replaceDashes(msg)
        requireView().findViewById<EditText>(R.id.passwordEditText).requestFocus()
    }

    // no progress indicator is shown
    fun showMojangProgress(show: Boolean) {
    }

    fun attemptMojangLogin() {
        if (authenticating) {
            return
        }
        // Set before validation, and reset below if the fields are invalid, so the user can try
        // again.
        authenticating = true

        resetErrors()

        // Store values at the time of the login attempt.
        val emailStr = requireView().findViewById<EditText>(R.id.emailEditText).text.toString()
        val passwordStr = requireView().findViewById<EditText>(R.id.passwordEditText).text.toString()
        if (!areMojangFieldsValid(emailStr, passwordStr)) {
            authenticating = false
            return
        }

        // Kick off a background request to perform the user login attempt.
        showMojangProgress(true)
        // The request carries the application's client ID, and the reply arrives later through the
        // callbacks below.
        mojangAuthAPI.authWithPassword(MCPasswordAuthRequest(emailStr, passwordStr, PickaxeApplication.getMojangClientId()))
                .enqueue(object : MojangCallback<MCPasswordAuthResponse>() {
                    override fun onFail(error: MojangErrorResponse) {
                        // A reply after the dialog was cancelled or closed is dropped.
                        if (view == null) return
                        showMojangProgress(false)
                        throwError(MojangErrorException(error))
                        authenticating = false
                    }

                    override fun onSuccess(authResponse: MCPasswordAuthResponse) {
                        if (view == null) return
                        // a MCPasswordAuthResponse has auth information like the accessToken
                        if (authResponse.hasProfileAvailable()) {
                            // The account is built from the selected profile and given the new
                            // access token.
                            val account = UserAccount(authResponse.selectedProfile)
                            account.accessToken = authResponse.accessToken
                            faceImageManager.loadAccountSkin(account)
                            processMojangResponse(account)
                        } else {
                            throwError(MojangErrorException(getString(R.string.no_mc_account)))
                            authenticating = false
                        }
                    }
                })
    }

    private fun processMojangResponse(returnedProfile: UserAccount) {
        showMojangProgress(false)
        // contains relies on UserAccount equality, so a returned profile equal to a stored one
        // updates that entry, and any other profile is added.
        if (users!!.contains(returnedProfile)) {
            updateAccountInfoAndSave(returnedProfile)
        } else {
            addAccountSaveAndSetAsPrimary(returnedProfile)
        }
        authenticating = false
    }

    fun updateAccountInfoAndSave(returnedProfile: UserAccount) {
        // Only selectable and accessToken are copied onto the stored entry; its other fields are
        // kept, and its index becomes the selected profile.
        val profileIndex = users!!.indexOf(returnedProfile)
        users!![profileIndex].selectable = returnedProfile.selectable
        users!![profileIndex].accessToken = returnedProfile.accessToken
        mojangMan.saveProfileChanges()
        userData.selectedProfileIndex = profileIndex

        // flash a message
        closeWithToast(translateString(R.string.refreshed_account, returnedProfile.username))

        callback?.success()
    }

    fun addAccountSaveAndSetAsPrimary(userAccount: UserAccount) {
        mojangMan.addProfileAndSave(userAccount)

        // update the selected profile to the new one.
        val newIndex = mojangMan.profiles.indexOf(userAccount)
        if (newIndex >= 0) userData.selectedProfileIndex = newIndex
        closeWithToast(translateString(R.string.added_account, userAccount.username))

        callback!!.success()
    }

    private fun closeWithToast(string: CharSequence) {
        toast(string)
        // dismiss closes the dialog without calling onCancel.
        dialog!!.dismiss()
    }
}
