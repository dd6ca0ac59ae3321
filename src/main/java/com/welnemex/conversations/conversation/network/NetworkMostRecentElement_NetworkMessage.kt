/*
 * Wraps a NetworkMessage so it can serve as a NetworkMostRecentElement value.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.conversations.message.network.NetworkMessage

data class NetworkMostRecentElement_NetworkMessage(
    val value: NetworkMessage,
) : NetworkMostRecentElement()
