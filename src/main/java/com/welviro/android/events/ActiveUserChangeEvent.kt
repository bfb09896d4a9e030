/*
 * An empty marker type with no fields; only the arrival of an instance can carry meaning.
 */
package com.welviro.android.events

class ActiveUserChangeEvent
