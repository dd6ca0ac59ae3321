/*
 * Captures AgentService as a Kodein TypeReference for HydrateMessageAgentDetailsProcessor's second
 * argument.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.author.network.AgentService
import org.kodein.di.TypeReference

class HydrateMessageAgentDetailsAgentServiceTypeReference : TypeReference<AgentService>()
