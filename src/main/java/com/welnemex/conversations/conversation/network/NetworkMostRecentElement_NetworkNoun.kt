/*
 * Wraps a NetworkNoun as a NetworkMostRecentElement subtype.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.conversations.noun.network.NetworkNoun

data class NetworkMostRecentElement_NetworkNoun(
    val value: NetworkNoun,
) : NetworkMostRecentElement()
