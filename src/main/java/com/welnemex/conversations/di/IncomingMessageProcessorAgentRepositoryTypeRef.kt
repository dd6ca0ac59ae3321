/*
 * Subclasses TypeReference so the full AgentRepository type is kept at runtime for the
 * IncomingMessageProcessor lookup.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.persistence.AgentRepository
import org.kodein.di.TypeReference

internal class IncomingMessageProcessorAgentRepositoryTypeRef : TypeReference<AgentRepository>()
