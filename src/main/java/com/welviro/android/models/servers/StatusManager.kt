/*
 * Resolves a server's readable address through the app's connectivity resolver, then pings it with
 * StatusPinger. The ping uses the picked protocol version and the default language and yields a
 * Maybe of the status.
 */
package com.welviro.android.models.servers

import com.welviro.core.StatusPinger
import com.welviro.core.model.Address
import com.welviro.core.model.server.StatusResponse
import timber.log.Timber
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import com.welviro.android.application.PickaxeApplication

class StatusManager {
    // Finds the hostname before pinging.
    fun pollServerForStatus(server: MinecraftServer): Maybe<StatusResponse> {
        // The ping runs on the resolver's new thread, since the subscribeOn nearest the source
        // decides where items are emitted.
        return getSrvHostnameFallback(server).map { address ->
            Timber.d("address resolved!")
            val defaultLanguage = PickaxeApplication.getComponent().languageManager.defaultLanguage
            StatusPinger(
                    address, server.pickedProtocolVersion,
                    defaultLanguage
            ).ping()
        }.subscribeOn(Schedulers.newThread())
    }

    fun getSrvHostnameFallback(minecraftServer: MinecraftServer): Maybe<Address> {
        // A null address completes the Maybe empty; a thrown exception ends it with an error.
        return Maybe.fromCallable(Callable<Address> {
            Timber.i("GETTING SRV FOR " + minecraftServer.nickname)
            val resolver = PickaxeApplication.getComponent().connectivityResolver
            val address = resolver.resolve(minecraftServer.readableAddress)
            Timber.d(address.toString())
            return@Callable address
        }).subscribeOn(Schedulers.newThread())
    }
}
