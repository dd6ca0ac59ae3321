package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.DownloadAttachmentProcessor
import org.kodein.di.TypeReference

/**
 * DownloadAttachmentProcessor
 */
private class ChangeProcessorFactoryDownloadAttachmentProcessorRef : TypeReference<DownloadAttachmentProcessor>()
