/*
 * Captures SenderMessageProcessor as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.SenderMessageProcessor
import org.kodein.di.TypeReference

class SenderMessageProcessorBindTypeReference : TypeReference<SenderMessageProcessor>()
