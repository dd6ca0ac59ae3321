/*
 * Captures ReconnectionWaitTimePolicy as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ReconnectionWaitTimePolicy
import org.kodein.di.TypeReference

class ReconnectionWaitTimePolicyBindTypeReference : TypeReference<ReconnectionWaitTimePolicy>()
