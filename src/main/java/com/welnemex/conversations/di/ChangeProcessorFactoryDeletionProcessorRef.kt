package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.DeletionProcessor
import org.kodein.di.TypeReference

/**
 * DeletionProcessor
 */
private class ChangeProcessorFactoryDeletionProcessorRef : TypeReference<DeletionProcessor>()
