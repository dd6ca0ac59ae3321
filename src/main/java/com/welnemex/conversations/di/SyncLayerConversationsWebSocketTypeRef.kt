/*
 * Subclasses TypeReference so the ConversationsWebSocket type is kept at runtime for
 * SyncLayerBinding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.network.ConversationsWebSocket
import org.kodein.di.TypeReference

internal class SyncLayerConversationsWebSocketTypeRef : TypeReference<ConversationsWebSocket>()
