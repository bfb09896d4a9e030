/*
 * Hosts the global settings screen as a fragment under a toolbar with an up button, and offers
 * activity results to the billing processor first. It registers itself as the application's
 * current activity for its lifetime and clears that again in onDestroy.
 */
package com.welviro.android.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.pickaxe.android.R
import com.welviro.android.application.PickaxeApplication
import com.welviro.android.fragments.GlobalSettingsFragment
import app.logging.AppLog
import androidx.core.content.ContextCompat

class GlobalSettingsActivity : BaseActivity() {

    private var globalSettingsFragment: GlobalSettingsFragment? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.log("ON ACTIVITY RESULT CALLED!")
        // Results the billing processor handles are consumed there; only the ones it rejects reach
        // the default handling.
        if (!billingManager.billingProcessor.handleActivityResult(
                requestCode,
                resultCode,
                data
            )
        ) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PickaxeApplication.setCurrentActivity(this)
        setContentView(R.layout.activity_global_settings)

        window.statusBarColor = ContextCompat.getColor(this, R.color.primary)
        // On first creation the fragment is added under the tag "Settings". After recreation the
        // fragment manager restores it, so it is looked up by that tag instead of adding a
        // duplicate.
        if (savedInstanceState == null) {
            globalSettingsFragment = GlobalSettingsFragment.newInstance("general_settings")
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.content_frame, globalSettingsFragment!!, "Settings")
            transaction.commit()
        } else {
            globalSettingsFragment =
                supportFragmentManager.findFragmentByTag("Settings") as GlobalSettingsFragment?
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        PickaxeApplication.setCurrentActivity(null)
    }
}
