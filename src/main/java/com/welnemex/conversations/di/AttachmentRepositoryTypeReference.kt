/*
 * Captures AttachmentRepository as a type token that Kodein can read at runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import org.kodein.di.TypeReference

class AttachmentRepositoryTypeReference : TypeReference<AttachmentRepository>()
