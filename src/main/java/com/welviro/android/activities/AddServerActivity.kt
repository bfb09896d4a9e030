/*
 * Reuses the ModifyServerActivity form to create a new server. onCreate relabels the title and the
 * submit button. onValidSubmit hands the validated fields to serverManager and then returns to
 * MainActivity with a toast.
 */
package com.welviro.android.activities

import android.os.Bundle
import android.widget.Button
import app.logging.AppLog
import com.pickaxe.android.R
import com.welviro.android.models.servers.UUIDCollisionException
import com.welviro.core.model.ProtocolVersion

class AddServerActivity : ModifyServerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.add_server)

        val addServer = findViewById<Button>(R.id.addServerButton)

        addServer.text = getString(R.string.add_server)
    }

    override fun onValidSubmit(serverAddress: String, serverNickname: String, version: ProtocolVersion) {
        try {
            serverManager.addServer(serverNickname, serverAddress, version)

            closeWithToast(String.format(getString(R.string.server_added), serverNickname), MainActivity::class.java)

        } catch (e: UUIDCollisionException) {
            // On a UUID collision the activity stays open with a failure toast, so the user can
            // submit the form again.
            AppLog.error(e, "Failed to create server! UUID collision")

            toast(getString(R.string.server_failed_saving))
        }

    }
}
