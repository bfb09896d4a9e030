/*
 * Resolves server host names through DNS SRV lookups, falling back to the address as typed.
 * Construction registers the object for connectivity broadcasts and starts a rebuild; each later
 * broadcast starts another rebuild on a new thread while a network is connected. rebuildResolver
 * and resolve both lock this instance, so a lookup waits out a rebuild in progress and sees either
 * the old or the new resolver, never a half-built one. The lock is also held for the whole lookup,
 * up to its timeout.
 */
package com.welviro.android.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.common.net.address.IpAddresses
import com.welviro.core.model.Address
import com.spotify.dns.DnsSrvResolver
import com.spotify.dns.DnsSrvResolvers
import kotlin.concurrent.thread
import app.logging.AppLog

class ConnectivityResolver(private val context: Context) : BroadcastReceiver() {

    private val srvNameFormat = "_minecraft._tcp.%s"
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Null when no DNS servers were found; resolve then returns every address unchanged.
     */
    private var resolver: DnsSrvResolver? = null

    init {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(this, filter)
        refreshResolverAsync()
    }

    private fun refreshResolverAsync() {
        val info = connectivityManager.activeNetworkInfo
        // With no connected network the current resolver is kept, not cleared.
        if (info != null && info.isConnected) {
            thread {
                rebuildResolver()
            }
        }
    }

    @Synchronized
    fun rebuildResolver() {
        val dnsServerListProvider = DnsServerListProvider(context)
        val servers = dnsServerListProvider.getServers()
        if (servers != null) {
            val serverList = servers.toList()
            // Lookups are cached, earlier results are kept when a lookup fails, and each query
            // gives up after 1000 ms.
            resolver = DnsSrvResolvers.newBuilder().cachingLookups(true).retainingDataOnFailures(true).dnsLookupTimeoutMillis(1000).servers(serverList).build()
            AppLog.debug("Successfully set DnsSrvResolver")
        } else {
            resolver = null
            AppLog.debug("DnsSrvResolver unset")
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        refreshResolverAsync()
    }

    private fun isSrvCandidate(address: String): Boolean {
        // A colon means an explicit port or an IPv6 literal, and an IPv4 literal has no SRV
        // record, so these skip the lookup.
        return if (address.contains(":")) {
            false
        } else !IpAddresses.isIpAddress(address)
    }

    fun resolve(address: String): Address {
        synchronized(this) {
            if (resolver == null) {
                AppLog.warn("No resolver available")
                return Address(address)
            }
            if (!isSrvCandidate(address)) {
                AppLog.debug("%s cannot have srv", address)
                return Address(address)
            }
            // For example, "example.net" becomes "_minecraft._tcp.example.net".
            val srvName = String.format(srvNameFormat, address)
            AppLog.debug("resolving srv record for %s", srvName)
            try {
                val records = resolver!!.resolve(srvName)
                if (!records.isEmpty()) {
                    AppLog.debug("records for %s %s", srvName, records)
                    // lowest priority first, then highest weight
                    val firstRecord = records.sortedWith(
                        compareBy({ record -> record.priority() }, { record -> -record.weight() })
                    ).first()
                    return Address(firstRecord.host(), firstRecord.port())
                }
                AppLog.debug("No srv record for %s", srvName)
            } catch (e: Exception) {
                // lookup failed, fall back to the plain address
            }
            // Reached when no records came back or the lookup threw.
            return Address(address)
        }
    }
}
