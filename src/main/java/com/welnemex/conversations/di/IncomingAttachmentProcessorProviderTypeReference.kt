/*
 * Captures IncomingAttachmentProcessor as a Kodein TypeReference, the same type as its Bind
 * counterpart.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.IncomingAttachmentProcessor
import org.kodein.di.TypeReference

class IncomingAttachmentProcessorProviderTypeReference : TypeReference<IncomingAttachmentProcessor>()
