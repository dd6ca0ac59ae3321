package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.IncomingChooseNounProcessor
import org.kodein.di.TypeReference

/**
 * IncomingChooseNounProcessor
 */
private class ChangeProcessorFactoryIncomingChooseNounProcessorRef : TypeReference<IncomingChooseNounProcessor>()
