/*
 * Runs a runnable on the main thread. If the caller is already on it, the runnable runs at once.
 * Otherwise it is posted through a Handler on the main looper and runs asynchronously.
 */
package com.welviro.android.listeners

import android.os.Handler
import android.os.Looper
import timber.log.Timber

object MainThreadRunner {
    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        val mainLooper = Looper.getMainLooper()
        if (Looper.myLooper() == mainLooper) {
            runnable.run()
            Timber.d("Router: Running on Main Thread")
        } else {
            Timber.d("Router: Running on Non-Main Thread, executing on main.")
            val backgroundHandler = Handler(mainLooper)
            backgroundHandler.post(runnable)
        }
    }
}
