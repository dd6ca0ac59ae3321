/*
 * Captures DownloadAttachmentProcessor as a Kodein TypeReference, the same type as its Bind
 * counterpart.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.DownloadAttachmentProcessor
import org.kodein.di.TypeReference

class DownloadAttachmentProcessorProviderTypeReference : TypeReference<DownloadAttachmentProcessor>()
