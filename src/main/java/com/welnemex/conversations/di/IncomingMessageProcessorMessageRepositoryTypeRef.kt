/*
 * Subclasses TypeReference so the full MessageRepository type is kept at runtime for
 * IncomingMessageProcessorBinding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.message.persistence.MessageRepository
import org.kodein.di.TypeReference

internal class IncomingMessageProcessorMessageRepositoryTypeRef : TypeReference<MessageRepository>()
