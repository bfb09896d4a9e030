/*
 * Fetches the listing details for one product ID from the billing processor, stores them (possibly
 * null) on the callback, and only then posts that callback to the main thread.
 */
package com.welviro.android.networking.http

import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.SkuDetails
import com.welviro.android.listeners.MainThreadRunner
import com.welviro.android.listeners.SkuDetailsCallback

class SkuDetailsRunnable(
  private val billingProcessor: BillingProcessor,
  private val productID: String,
  private val callback: SkuDetailsCallback
) : Runnable {

  override fun run() {
    val details: SkuDetails? = billingProcessor.getPurchaseListingDetails(productID)
    callback.setCallbackDetails(details)
    MainThreadRunner.runOnMainThread(callback)
  }
}
