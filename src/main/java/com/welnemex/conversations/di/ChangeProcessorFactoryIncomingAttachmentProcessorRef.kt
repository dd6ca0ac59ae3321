package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.IncomingAttachmentProcessor
import org.kodein.di.TypeReference

/**
 * IncomingAttachmentProcessor
 */
private class ChangeProcessorFactoryIncomingAttachmentProcessorRef : TypeReference<IncomingAttachmentProcessor>()
