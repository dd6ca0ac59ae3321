/*
 * Carries one conversation noun parsed from JSON by NounDeserializer; type and referenceId come
 * from the keys entityType and entityId, and the three nullable fields default to null.
 */
package com.welnemex.conversations.noun.network

import com.welnemex.conversations.author.network.NetworkUserDetails
import com.welnemex.conversations.author.network.NetworkUserId

data class NetworkNoun(
    val conversationId: String,
    val elementId: String,
    val userId: NetworkUserId,
    val userDetails: NetworkUserDetails? = null,
    val timestamp: Long,
    val source: String,
    val type: String,
    val referenceId: String,
    val title: String,
    val details: String? = null,
    val amount: NetworkNounAmount,
    val description: String? = null,
)
