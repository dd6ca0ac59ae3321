/*
 * Captures IncomingMessageProcessor as a runtime type, which TT wraps for its Provider binding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.IncomingMessageProcessor
import org.kodein.di.TypeReference

public class IncomingMessageProcessorTypeReference : TypeReference<IncomingMessageProcessor>()
