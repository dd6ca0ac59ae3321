/*
 * Subclasses TypeReference so the full ConversationsWebSocket type is kept at runtime for the
 * IncomingMessageProcessor lookup.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.network.ConversationsWebSocket
import org.kodein.di.TypeReference

internal class IncomingMessageProcessorConversationsWebSocketTypeRef : TypeReference<ConversationsWebSocket>()
