/*
 * Wraps a NetworkDeletedElement so it can serve as a NetworkMostRecentElement value.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.conversations.deletion.network.NetworkDeletedElement

data class NetworkMostRecentElement_NetworkDeletedElement(
    val value: NetworkDeletedElement,
) : NetworkMostRecentElement()
