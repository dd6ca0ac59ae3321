package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ConversationElementProcessor
import org.kodein.di.TypeReference

/**
 * ConversationElementProcessor
 */
private class ChangeProcessorFactoryConversationElementProcessorRef : TypeReference<ConversationElementProcessor>()
