/*
 * Captures DownloadAttachmentProcessor as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.DownloadAttachmentProcessor
import org.kodein.di.TypeReference

class DownloadAttachmentProcessorBindTypeReference : TypeReference<DownloadAttachmentProcessor>()
