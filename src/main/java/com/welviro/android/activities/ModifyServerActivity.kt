/*
 * Shared base for the add and edit server screens. It builds the form, attaches
 * SpaceStrippingFilter to the address field, fills the version spinner, and checks the fields when
 * the submit button is pressed. Only input that passes validation reaches the subclass's
 * onValidSubmit, together with the address, the nickname and the selected protocol version.
 * Failures shake the form and mark the offending field with an error.
 */
package com.welviro.android.activities

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.pickaxe.android.R
import com.welviro.android.util.SpaceStrippingFilter
import com.welviro.android.util.StringUtils
import com.welviro.android.util.ViewUtils
import com.welviro.core.model.ProtocolVersion
import androidx.core.content.ContextCompat

abstract class ModifyServerActivity : BaseActivity() {
    /**
     * Filled in onCreate, so subclasses may use it only after calling super.onCreate.
     */
    lateinit var protocolVersionArrayAdapter: ArrayAdapter<ProtocolVersion>

    private fun validate(address: String, nickname: String): Boolean {
        var errorMessage = ""
        var errorField: TextView? = null

        // The nickname is checked before the address, so when both are empty only the nickname
        // field gets the error.
        if (nickname.isEmpty()) {
            errorMessage = getString(R.string.server_validation_needs_name)
            errorField = findViewById(R.id.serverNicknameEditText)
        } else if (address.isEmpty()) {
            errorMessage = getString(R.string.server_validation_needs_address)
            errorField =
                findViewById(R.id.serverAddressEditText)
        }

        // A null error field means that neither check failed.
        if (errorField == null) {
            return true
        }

        throwError(errorMessage, errorField)
        return false
    }

    /**
     * Read from the spinner at submit time; the cast holds because the spinner's adapter holds
     * ProtocolVersion items.
     */
    internal val protocolVersion: ProtocolVersion
        get() = (findViewById<View>(R.id.versionSpinner) as Spinner).selectedItem as ProtocolVersion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_server)

        setSupportActionBar(findViewById(R.id.toolbar))

        window.statusBarColor = ContextCompat.getColor(this, R.color.primary)

        if (supportActionBar != null) {
            val actionBar = supportActionBar
            actionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        val input = arrayOf<InputFilter>(SpaceStrippingFilter())
        findViewById<EditText>(R.id.serverAddressEditText).filters = input


        protocolVersionArrayAdapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, ProtocolVersion.getOrderedVersions())
        val versionSpinner = findViewById<Spinner>(R.id.versionSpinner)
        versionSpinner.adapter = protocolVersionArrayAdapter

        val addButton = findViewById<Button>(R.id.addServerButton)
        // Values are read as plain text at click time without trimming, so a nickname of only
        // spaces passes the isEmpty check.
        addButton.setOnClickListener {
            val address = findViewById<EditText>(R.id.serverAddressEditText).text.toString()
            val nickname =
                findViewById<EditText>(R.id.serverNicknameEditText).text.toString()

            if (validate(address, nickname)) {
                onValidSubmit(address, nickname, protocolVersion)
            }
        }

    }

    internal fun throwError(error: String, errorField: TextView) {
        ViewUtils.shakeView(this, findViewById<LinearLayout>(R.id.modifyServerForm))
        // The message passes through StringUtils.replaceDashes before it is shown, and focus moves
        // to the field so that its error becomes visible.
        errorField.error = StringUtils.replaceDashes(error)
        errorField.requestFocus()
    }

    internal abstract fun onValidSubmit(
        serverAddress: String,
        serverNickname: String,
        version: ProtocolVersion
    )
}
