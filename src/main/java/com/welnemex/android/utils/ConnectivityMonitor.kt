package com.welnemex.android.utils

import io.reactivex.Observable

/**
 * Watches the device's network connection.
 */
interface ConnectivityMonitor {
    /** Emits whether the device is connected now and again each time that changes. */
    fun onNetworkConnection(): Observable<Boolean>
}
