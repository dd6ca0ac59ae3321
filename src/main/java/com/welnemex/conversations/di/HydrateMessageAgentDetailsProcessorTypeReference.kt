/*
 * Captures HydrateMessageAgentDetailsProcessor as a runtime type, which TT wraps for its Provider
 * binding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.HydrateMessageAgentDetailsProcessor
import org.kodein.di.TypeReference

public class HydrateMessageAgentDetailsProcessorTypeReference : TypeReference<HydrateMessageAgentDetailsProcessor>()
