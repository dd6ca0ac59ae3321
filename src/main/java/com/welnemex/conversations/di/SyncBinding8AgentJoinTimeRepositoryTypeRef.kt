/*
 * Subclasses TypeReference so the full AgentJoinTimeRepository type is kept at runtime for
 * container lookups.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.persistence.AgentJoinTimeRepository
import org.kodein.di.TypeReference

internal class SyncBinding8AgentJoinTimeRepositoryTypeRef : TypeReference<AgentJoinTimeRepository>()
