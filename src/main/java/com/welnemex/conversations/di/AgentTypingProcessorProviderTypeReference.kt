/*
 * Captures AgentTypingProcessor as a Kodein TypeReference, the same type as its Bind counterpart.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AgentTypingProcessor
import org.kodein.di.TypeReference

class AgentTypingProcessorProviderTypeReference : TypeReference<AgentTypingProcessor>()
