package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.persistence.ConversationRepository
import org.kodein.di.TypeReference

/**
 * ConversationRepository
 */
private class AutoReplyProcessorConversationRepositoryRef : TypeReference<ConversationRepository>()
