package com.welnemex.conversations.di

import com.welnemex.conversations.message.persistence.MessageRepository
import org.kodein.di.TypeReference

/**
 * MessageRepository is resolved untagged; Incoming's reference reaches the same binding.
 */
internal class SenderMessageProcessorMessageRepositoryTypeRef : TypeReference<MessageRepository>()
