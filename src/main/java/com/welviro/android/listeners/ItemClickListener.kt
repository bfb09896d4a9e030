/*
 * Reports long and short clicks on an item, with its optional view and position.
 */
package com.welviro.android.listeners

import android.view.View

interface ItemClickListener<T> {
    fun onLongClick(item: T, view: View?, position: Int)
    fun onShortClick(item: T, view: View?, position: Int)
}
