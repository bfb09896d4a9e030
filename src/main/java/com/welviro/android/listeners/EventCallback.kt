/*
 * Generic callback that receives a single event of type T.
 */
package com.welviro.android.listeners

interface EventCallback<T> {
    fun onEvent(event: T)
}
