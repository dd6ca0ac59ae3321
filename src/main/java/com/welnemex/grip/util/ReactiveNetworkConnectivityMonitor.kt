/*
 * Reports the device going online or offline as booleans from ReactiveNetwork's connectivity
 * stream; distinctUntilChanged drops repeats, so moving between two connected networks emits
 * nothing.
 */
package com.welnemex.grip.util

import android.content.Context
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.welnemex.android.utils.ConnectivityMonitor
import io.reactivex.Observable

/**
 * Whether the device is online, from the system's network callbacks.
 */
class ReactiveNetworkConnectivityMonitor(private val context: Context) : ConnectivityMonitor {
    override fun onNetworkConnection(): Observable<Boolean> =
        ReactiveNetwork.observeNetworkConnectivity(context)
            .map(Connectivity::available)
            .distinctUntilChanged()
}
