package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AgentTypingProcessor
import org.kodein.di.TypeReference

/**
 * AgentTypingProcessor
 */
private class ChangeProcessorFactoryAgentTypingProcessorRef : TypeReference<AgentTypingProcessor>()
