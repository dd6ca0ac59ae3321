/*
 * Subclasses TypeReference so the ConversationsWebSocket type is kept at runtime for lookups.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.network.ConversationsWebSocket
import org.kodein.di.TypeReference

internal class SyncBinding8ConversationsWebSocketTypeRef : TypeReference<ConversationsWebSocket>()
