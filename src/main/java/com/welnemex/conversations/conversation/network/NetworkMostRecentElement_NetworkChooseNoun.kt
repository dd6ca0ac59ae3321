/*
 * Holds one NetworkChooseNoun as the choose-noun case of NetworkMostRecentElement, compared by
 * value.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.conversations.choosenoun.network.NetworkChooseNoun

public data class NetworkMostRecentElement_NetworkChooseNoun(val `value`: NetworkChooseNoun) : NetworkMostRecentElement()
