/*
 * Captures HydrateMessageAgentDetailsProcessor as a Kodein TypeReference so the type survives
 * erasure at runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.HydrateMessageAgentDetailsProcessor
import org.kodein.di.TypeReference

class HydrateMessageAgentDetailsProcessorBindTypeReference : TypeReference<HydrateMessageAgentDetailsProcessor>()
