package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.IncomingMessageProcessor
import org.kodein.di.TypeReference

/**
 * IncomingMessageProcessor
 */
private class ChangeProcessorFactoryIncomingMessageProcessorRef : TypeReference<IncomingMessageProcessor>()
