/*
 * Long-click handler for MainActivity that always returns false, so it never consumes the
 * long-click event.
 */
package com.welviro.android.activities

import android.view.View

internal class MainActivityLongClickListener(private val activity: MainActivity) :
    View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return false
    }
}
