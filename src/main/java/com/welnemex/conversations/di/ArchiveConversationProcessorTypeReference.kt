/*
 * Subclassing TypeReference keeps ArchiveConversationProcessor as a runtime type, which TT wraps
 * for its Provider binding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ArchiveConversationProcessor
import org.kodein.di.TypeReference

public class ArchiveConversationProcessorTypeReference : TypeReference<ArchiveConversationProcessor>()
