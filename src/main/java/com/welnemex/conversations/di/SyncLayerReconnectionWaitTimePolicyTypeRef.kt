/*
 * Subclasses TypeReference so the ReconnectionWaitTimePolicy type is kept at runtime for
 * SyncLayerBinding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ReconnectionWaitTimePolicy
import org.kodein.di.TypeReference

internal class SyncLayerReconnectionWaitTimePolicyTypeRef : TypeReference<ReconnectionWaitTimePolicy>()
