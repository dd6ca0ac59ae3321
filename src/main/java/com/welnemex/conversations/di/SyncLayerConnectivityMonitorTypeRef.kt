/*
 * Type token that keeps the ConnectivityMonitor type at runtime for SyncLayerBinding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.network.ConnectivityMonitor
import org.kodein.di.TypeReference

internal class SyncLayerConnectivityMonitorTypeRef : TypeReference<ConnectivityMonitor>()
