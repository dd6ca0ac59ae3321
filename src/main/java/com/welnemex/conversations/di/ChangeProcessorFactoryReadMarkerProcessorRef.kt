package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ReadMarkerProcessor
import org.kodein.di.TypeReference

/**
 * ReadMarkerProcessor
 */
private class ChangeProcessorFactoryReadMarkerProcessorRef : TypeReference<ReadMarkerProcessor>()
