/*
 * Captures ReconnectionConfiguration as a runtime type, which TT wraps for its Provider binding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ReconnectionConfiguration
import org.kodein.di.TypeReference

public class ReconnectionConfigurationTypeReference : TypeReference<ReconnectionConfiguration>()
