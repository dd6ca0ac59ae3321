package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.IncomingNounProcessor
import org.kodein.di.TypeReference

/**
 * IncomingNounProcessor
 */
private class ChangeProcessorFactoryIncomingNounProcessorRef : TypeReference<IncomingNounProcessor>()
