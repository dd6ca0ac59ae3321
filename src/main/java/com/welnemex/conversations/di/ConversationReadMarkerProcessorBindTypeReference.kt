/*
 * Captures ConversationReadMarkerProcessor as a Kodein TypeReference so its type survives erasure
 * at runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ConversationReadMarkerProcessor
import org.kodein.di.TypeReference

class ConversationReadMarkerProcessorBindTypeReference : TypeReference<ConversationReadMarkerProcessor>()
