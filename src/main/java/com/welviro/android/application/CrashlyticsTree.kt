/*
 * Routes Timber logs to Crashlytics. Verbose and debug messages are dropped. Other messages are
 * logged as text, and a throwable is also reported as an exception only at ERROR priority.
 */
package com.welviro.android.application

import android.util.Log

import com.crashlytics.android.Crashlytics

import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return
        }

        Crashlytics.log(priority, tag, message)

        if (t != null && priority == Log.ERROR) {
            Crashlytics.logException(t)
        }
    }

}
