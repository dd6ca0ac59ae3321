/*
 * Captures ConversationElementProcessor as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ConversationElementProcessor
import org.kodein.di.TypeReference

class ConversationElementProcessorBindTypeReference : TypeReference<ConversationElementProcessor>()
