package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ArchiveConversationProcessor
import org.kodein.di.TypeReference

/**
 * ArchiveConversationProcessor
 */
private class ChangeProcessorFactoryArchiveConversationProcessorRef : TypeReference<ArchiveConversationProcessor>()
