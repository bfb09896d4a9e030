/*
 * Holds one read-only UserAccount reference, the only data an instance carries.
 */
package com.welviro.android.events

import com.welviro.android.models.accounts.UserAccount

class ProfileChangedEvent(val account: UserAccount)
