/*
 * Subclasses TypeReference so the full ConversationRepository type is kept at runtime for the
 * IncomingMessageProcessor lookup.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.persistence.ConversationRepository
import org.kodein.di.TypeReference

internal class IncomingMessageProcessorConversationRepositoryTypeRef : TypeReference<ConversationRepository>()
