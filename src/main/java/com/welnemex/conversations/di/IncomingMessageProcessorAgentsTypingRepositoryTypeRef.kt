/*
 * Subclasses TypeReference so the full AgentsTypingRepository type is kept at runtime for the
 * IncomingMessageProcessor lookup.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import org.kodein.di.TypeReference

internal class IncomingMessageProcessorAgentsTypingRepositoryTypeRef : TypeReference<AgentsTypingRepository>()
