/*
 * Loads an existing server entry, chosen by its list index from the launching intent, and fills
 * the shared server form with its nickname, address and protocol version. On a valid submit it
 * writes the edits back to that same object and saves the list. The form, adapter and validation
 * come from ModifyServerActivity, so super.onCreate must run before populateValues can find the
 * views and the adapter.
 */
package com.welviro.android.activities

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.pickaxe.android.R
import com.welviro.android.models.servers.MinecraftServer
import com.welviro.core.model.ProtocolVersion

class EditServerActivity : ModifyServerActivity() {

    /**
     * Stays null until fetchServer finds the index extra; later methods use !! and rely on
     * onCreate stopping when it is still null.
     */
    private var server: MinecraftServer? = null

    private fun fetchServer() {
        val extras = intent.extras
        if (extras != null && extras.containsKey("serverIndex")) {
            val i = extras.getInt("serverIndex")
            // The extra is read as a position in the server manager's current list, so the caller
            // must pass an index into that same list.
            server = serverManager.getServerList()[i]
        } else {
            finish()
        }
    }

    private fun populateValues() {
        val titleString = getString(R.string.server_activity_title_editing)
        val formattedTitle = String.format(titleString, server!!.nickname)
        title = formattedTitle

        val nick: EditText = findViewById(R.id.serverNicknameEditText)
        nick.setText(server!!.nickname)

        val address: EditText = findViewById(R.id.serverAddressEditText)
        address.setText(server!!.readableAddress)

        val protocolVersion = server!!.getPickedProtocolVersion()
        // A null picked version stands for automatic, so the spinner then selects the AUTOMATIC
        // entry instead of a specific version.
        if (protocolVersion != null) {
            val position = protocolVersionArrayAdapter.getPosition(protocolVersion)
            val versionSpinner: Spinner = findViewById(R.id.versionSpinner)
            versionSpinner.setSelection(position)
        } else {
            // select automatic
            val position =
                protocolVersionArrayAdapter.getPosition(ProtocolVersion.AUTOMATIC)
            val versionSpinner: Spinner = findViewById(R.id.versionSpinner)
            versionSpinner.setSelection(position)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val addButton: Button = findViewById(R.id.addServerButton)
        addButton.text = getString(R.string.server_save_changes)

        fetchServer()
        // finish() only schedules closing, so onCreate still returns early here to keep
        // populateValues from dereferencing a null server.
        if (server == null) return
        populateValues()
    }

    override fun onValidSubmit(serverAddress: String, serverNickname: String, version: ProtocolVersion) {
        server!!.nickname = serverNickname
        server!!.readableAddress = serverAddress
        server!!.setProtocolVersion(version)
        serverManager.save()

        val toast = getString(R.string.server_saved)
        val formattedToast = String.format(toast, serverNickname)
        closeWithToast(formattedToast, MainActivity::class.java)
    }
}
