/*
 * Applies paired slide animations to an activity's pending transition, so each call belongs right
 * after startActivity or finish.
 */
package com.welviro.android.util

import android.app.Activity
import com.pickaxe.android.R

object ActivityTransitions {

    fun slideLeft(activity: Activity) {
        activity.overridePendingTransition(R.anim.out_left, R.anim.in_right)
    }

    fun slideRight(activity: Activity) {
        activity.overridePendingTransition(R.anim.out_right, R.anim.in_left)
    }
}
