/*
 * Thrown by MinecraftServers when no unused server UUID is found.
 */
package com.welviro.android.models.servers

class UUIDCollisionException : Exception {
    constructor(message: String?) : super(message)
}
