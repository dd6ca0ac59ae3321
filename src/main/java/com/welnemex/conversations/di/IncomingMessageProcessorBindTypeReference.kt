/*
 * Captures IncomingMessageProcessor as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.IncomingMessageProcessor
import org.kodein.di.TypeReference

class IncomingMessageProcessorBindTypeReference : TypeReference<IncomingMessageProcessor>()
