/*
 * Turns a periodic interface check into one shared stream of NetworkConnectionStatus values.
 */
package com.welnemex.conversations.sync.network

import com.welnemex.conversations.sync.model.NetworkConnectionStatus
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.net.NetworkInterface
import java.util.concurrent.TimeUnit

/**
 * Reports whether any network interface other than loopback is up, checked every few seconds and
 * emitted on change.
 */
class ConnectivityMonitor {

    /**
     * The interval starts at 0, so the first check is immediate. replay(1).refCount() runs one
     * poll for all subscribers, gives late subscribers the last status, and stops polling when
     * none remain.
     */
    private val status: Observable<NetworkConnectionStatus> =
        Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
            .map { if (hasNetwork()) NetworkConnectionStatus.Connected else NetworkConnectionStatus.Disconnected }
            .distinctUntilChanged()
            .replay(1)
            .refCount()

    fun onNetworkConnection(): Observable<NetworkConnectionStatus> = status

    private fun hasNetwork(): Boolean =
        runCatching {
            // A null interface list, or any exception thrown while listing, counts as no network.
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().any { it.isUp && !it.isLoopback }
        }.getOrDefault(false)

    private companion object {
        const val POLL_SECONDS = 5L
    }
}
