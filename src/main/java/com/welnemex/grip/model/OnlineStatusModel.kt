/*
 * Reports whether the active network says it can reach the internet, checked fresh on every read.
 */
package com.welnemex.grip.model

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether the device has a network connection right now.
 */
class OnlineStatusModel(private val context: Context) {

    val onlineStatus: Boolean
        get() {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // No active network gives null capabilities and so false. Only the internet capability
            // is checked, not whether the connection was validated.
            return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }
}
