/*
 * Captures AgentTypingProcessor as a Kodein TypeReference so the type survives erasure at runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AgentTypingProcessor
import org.kodein.di.TypeReference

class AgentTypingProcessorBindTypeReference : TypeReference<AgentTypingProcessor>()
