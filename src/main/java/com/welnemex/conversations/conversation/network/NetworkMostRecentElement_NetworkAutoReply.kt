/*
 * Holds one NetworkAutoReply as the auto-reply case of NetworkMostRecentElement, compared by
 * value.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.conversations.autoReply.network.NetworkAutoReply

public data class NetworkMostRecentElement_NetworkAutoReply(val `value`: NetworkAutoReply) : NetworkMostRecentElement()
