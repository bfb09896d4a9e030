/*
 * Keeps the saved servers in a synchronized list loaded from userData at construction, where
 * servers with no picked protocol version default to AUTOMATIC. Each server gets a random UUID
 * that is checked against the list, and lookups and removal scan the list for that UUID.
 */
package com.welviro.android.models.servers

import com.welviro.android.models.data.UserData
import com.welviro.core.model.ProtocolVersion
import timber.log.Timber
import java.util.ArrayList
import java.util.Collections
import java.util.UUID

/**
 * Every add or remove writes the whole list back through userData.
 */
class MinecraftServers(private val userData: UserData) {
    private val servers: MutableList<MinecraftServer>

    @Throws(UUIDCollisionException::class)
    private fun getUnusedUUID(): UUID {
        // Only two random UUIDs are tried before UUIDCollisionException is thrown.
        val tries = 2
        for (i in 0 until tries) {
            val candidate = UUID.randomUUID()
            if (indexFromUUID(candidate) == -1) {
                return candidate
            }
        }
        throw UUIDCollisionException("UUID collision Error")
    }

    private fun indexFromUUID(uuid: UUID): Int {
        for (i in servers.indices) {
            val entry = servers[i]
            if (uuid == entry.uuid) {
                return i
            }
        }
        return -1
    }

    @Throws(UUIDCollisionException::class)
    fun addServer(nickname: String, hostname: String, version: ProtocolVersion) {
        val uuid = getUnusedUUID()
        servers.add(MinecraftServer(nickname, hostname, version, uuid))
        userData.saveServers(servers)
    }

    fun getServer(uuid: UUID): MinecraftServer? {
        val index = indexFromUUID(uuid)
        return if (index < 0 || index >= servers.size) {
            null
        } else servers[index]
    }

    /**
     * Returns the live list, so changes made by callers show up here but are written only by save
     * or the next add or remove.
     */
    fun getServerList(): List<MinecraftServer> {
        return servers
    }

    fun removeServer(uuid: UUID): MinecraftServer {
        // An unknown uuid gives index -1, so removeAt throws and nothing is saved.
        val entry = servers.removeAt(indexFromUUID(uuid))
        userData.saveServers(servers)
        return entry
    }

    /**
     * Persists changes made to server objects in place.
     */
    fun save() {
        userData.saveServers(servers)
    }

    init {
        servers = Collections.synchronizedList(ArrayList())
        servers.addAll(userData.getServers())
        for (server in servers) {
            if (server.getPickedProtocolVersion() == null) {
                server.setProtocolVersion(ProtocolVersion.AUTOMATIC)
            }
        }
        Timber.d("Initializing Minecraft Servers")
    }
}
