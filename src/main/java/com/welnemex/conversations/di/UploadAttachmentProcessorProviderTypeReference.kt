/*
 * Captures UploadAttachmentProcessor as a Kodein TypeReference, the same type as its Bind
 * counterpart.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.UploadAttachmentProcessor
import org.kodein.di.TypeReference

class UploadAttachmentProcessorProviderTypeReference : TypeReference<UploadAttachmentProcessor>()
