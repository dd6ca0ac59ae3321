/*
 * Captures AgentRepository as a Kodein TypeReference, used to resolve
 * HydrateMessageAgentDetailsProcessor's first argument.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.persistence.AgentRepository
import org.kodein.di.TypeReference

class HydrateMessageAgentDetailsAgentRepositoryTypeReference : TypeReference<AgentRepository>()
