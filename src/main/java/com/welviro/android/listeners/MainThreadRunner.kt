package com.welviro.android.listeners

import android.os.Handler
import android.os.Looper
import e.a.a_2

object MainThreadRunner {
    @JvmStatic
    fun runOnMainThread(runnable: Runnable) {
        val mainLooper = Looper.getMainLooper()
        if (Looper.myLooper() == mainLooper) {
            runnable.run()
            a_2.a("Router: Running on Main Thread")
        } else {
            a_2.a("Router: Running on Non-Main Thread, executing on main.")
            val backgroundHandler = Handler(mainLooper)
            backgroundHandler.post(runnable)
        }
    }
}
