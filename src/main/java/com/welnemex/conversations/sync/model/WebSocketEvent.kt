/*
 * Sealed set of connection events: opened, a received JSON text, a failure with a reconnect flag,
 * and a close.
 */
package com.welnemex.conversations.sync.model

internal sealed class WebSocketEvent {
    object Opened : WebSocketEvent()
    data class Message(val jsonString: String) : WebSocketEvent()
    data class Failure(val shouldNotReconnect: Boolean) : WebSocketEvent()
    data class Closed(val code: Int, val reason: String) : WebSocketEvent()
}
