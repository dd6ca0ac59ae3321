/*
 * Captures SenderMessageProcessor as a runtime type, which TT wraps for its Provider binding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.SenderMessageProcessor
import org.kodein.di.TypeReference

public class SenderMessageProcessorTypeReference : TypeReference<SenderMessageProcessor>()
