/*
 * Subclasses TypeReference so the ReconnectionConfiguration type is kept at runtime for
 * ReconnectionWaitTimePolicyBinding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ReconnectionConfiguration
import org.kodein.di.TypeReference

internal class ReconnectionWaitTimePolicyReconnectionConfigurationTypeRef : TypeReference<ReconnectionConfiguration>()
