/*
 * Type token that keeps the AgentRepository type at runtime for container lookups.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.persistence.AgentRepository
import org.kodein.di.TypeReference

internal class SyncBinding8AgentRepositoryTypeRef : TypeReference<AgentRepository>()
