/*
 * Captures UploadAttachmentProcessor as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.UploadAttachmentProcessor
import org.kodein.di.TypeReference

class UploadAttachmentProcessorBindTypeReference : TypeReference<UploadAttachmentProcessor>()
