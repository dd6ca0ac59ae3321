package com.welnemex.conversations.di

import com.welnemex.conversations.sync.network.ConnectivityMonitor
import org.kodein.di.TypeReference

/**
 * ConnectivityMonitor
 */
private class SyncProviderConnectivityMonitorRef : TypeReference<ConnectivityMonitor>()
