/*
 * Captures ReconnectionConfiguration as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ReconnectionConfiguration
import org.kodein.di.TypeReference

class ReconnectionConfigurationBindTypeReference : TypeReference<ReconnectionConfiguration>()
