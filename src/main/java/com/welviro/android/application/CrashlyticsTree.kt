package com.welviro.android.application

import android.util.Log

import com.crashlytics.android.Crashlytics

import e.a.a_2

class CrashlyticsTree : a_2.b_2() {

    /**
     * Verbose and debug messages are dropped; warnings log text only, and a throwable is recorded
     * only at error priority.
     */
    override fun a(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return
        }

        Crashlytics.log(priority, tag, message)

        if (t != null && priority == Log.ERROR) {
            Crashlytics.logException(t)
        }
    }

}
