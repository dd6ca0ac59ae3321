package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AutoReplyProcessor
import org.kodein.di.TypeReference

/**
 * AutoReplyProcessor
 */
private class ChangeProcessorFactoryAutoReplyProcessorRef : TypeReference<AutoReplyProcessor>()
