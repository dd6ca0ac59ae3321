/*
 * Subclassing TypeReference pins AttachmentProgressRepository as a generic type that Kodein can
 * recover at runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.attachment.persistence.AttachmentProgressRepository
import org.kodein.di.TypeReference

class AttachmentProgressRepositoryTypeReference : TypeReference<AttachmentProgressRepository>()
