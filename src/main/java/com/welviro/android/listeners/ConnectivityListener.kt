/*
 * A receiver that, on each broadcast, checks the active network and calls one of two subclass
 * hooks.
 */
package com.welviro.android.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Registered for connectivity changes; tells whether the device has a connected network.
 */
abstract class ConnectivityListener : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network counts as unavailable, because a null info makes the comparison
        // with true fail.
        if (connectivityManager.activeNetworkInfo?.isConnected == true) {
            networkAvailable()
        } else {
            networkUnavailable()
        }
    }

    abstract fun networkAvailable()

    abstract fun networkUnavailable()
}
