/*
 * Captures ReconnectionWaitTimePolicy as a runtime type, which TT wraps for its Provider binding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ReconnectionWaitTimePolicy
import org.kodein.di.TypeReference

public class ReconnectionWaitTimePolicyTypeReference : TypeReference<ReconnectionWaitTimePolicy>()
