package com.welnemex.conversations.sync

import com.welnemex.conversations.sync.model.ServerConnectionStatus

enum class ConnectionCommand { CONNECT, DISCONNECT, NOTHING }

/**
 * The socket is wanted while there is internet and either a screen is showing or items wait to be
 * sent. A server refusal (4xx close) is not retried until the state changes again.
 */
data class ConnectionState(
    val hasInternet: Boolean,
    val webSocketConnectionStatus: ServerConnectionStatus,
    val hasPendingItemsToProcess: Boolean,
    val currentlyConnecting: Boolean,
    val isOnScreen: Boolean,
) {
    private val shouldBeConnected get() = hasInternet && (isOnScreen || hasPendingItemsToProcess)

    fun getCommand(): ConnectionCommand = when {
        shouldBeConnected && webSocketConnectionStatus is ServerConnectionStatus.DisconnectedAndShouldNotReconnect ->
            ConnectionCommand.NOTHING
        shouldBeConnected && webSocketConnectionStatus is ServerConnectionStatus.Disconnected && !currentlyConnecting ->
            ConnectionCommand.CONNECT
        !shouldBeConnected && webSocketConnectionStatus is ServerConnectionStatus.Connected ->
            ConnectionCommand.DISCONNECT
        else -> ConnectionCommand.NOTHING
    }

    val shouldCancelCurrentConnection: Boolean get() = currentlyConnecting && !shouldBeConnected

    /** A connection that held for STABLE_CONNECTION_MS earns a fresh backoff. */
    fun shouldResetConnectionAttempts(elapsedRealtime: Long): Boolean =
        !shouldBeConnected ||
            (webSocketConnectionStatus is ServerConnectionStatus.Disconnected &&
                webSocketConnectionStatus.connectedAt > 0 &&
                elapsedRealtime - webSocketConnectionStatus.connectedAt >= STABLE_CONNECTION_MS)

    private companion object {
        const val STABLE_CONNECTION_MS = 30_000L
    }
}
