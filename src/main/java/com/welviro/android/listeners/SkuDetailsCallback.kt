/*
 * A Runnable that hands stored SkuDetails to onReturn; call setCallbackDetails before run, or
 * onReturn receives null.
 */
package com.welviro.android.listeners

import com.anjlab.android.iab.v3.SkuDetails

abstract class SkuDetailsCallback : Runnable {
    private var skuDetails: SkuDetails? = null

    override fun run() = onReturn(skuDetails)

    abstract fun onReturn(details: SkuDetails?)

    fun setCallbackDetails(skuDetails: SkuDetails?) {
        this.skuDetails = skuDetails
    }
}
