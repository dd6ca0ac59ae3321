package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.HydrateMessageAgentDetailsProcessor
import org.kodein.di.TypeReference

/**
 * HydrateMessageAgentDetailsProcessor
 */
private class ChangeProcessorFactoryHydrateMessageAgentDetailsProcessorRef : TypeReference<HydrateMessageAgentDetailsProcessor>()
