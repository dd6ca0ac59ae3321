package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.SyncConversationsProcessor
import org.kodein.di.TypeReference

/**
 * SyncConversationsProcessor
 */
private class ChangeProcessorFactorySyncConversationsProcessorRef : TypeReference<SyncConversationsProcessor>()
