/*
 * Captures ConversationElementProcessor as a Kodein TypeReference, the same type its Bind
 * counterpart captures.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ConversationElementProcessor
import org.kodein.di.TypeReference

class ConversationElementProcessorProviderTypeReference : TypeReference<ConversationElementProcessor>()
