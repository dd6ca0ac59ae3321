/*
 * Captures ArchiveConversationProcessor as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ArchiveConversationProcessor
import org.kodein.di.TypeReference

class ArchiveConversationProcessorBindTypeReference : TypeReference<ArchiveConversationProcessor>()
