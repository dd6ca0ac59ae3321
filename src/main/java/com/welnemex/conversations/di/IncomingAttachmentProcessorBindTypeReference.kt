/*
 * Captures IncomingAttachmentProcessor as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.IncomingAttachmentProcessor
import org.kodein.di.TypeReference

class IncomingAttachmentProcessorBindTypeReference : TypeReference<IncomingAttachmentProcessor>()
