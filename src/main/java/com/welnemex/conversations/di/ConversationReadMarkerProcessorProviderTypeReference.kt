/*
 * Captures ConversationReadMarkerProcessor as a Kodein TypeReference, the same type its Bind
 * counterpart captures.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ConversationReadMarkerProcessor
import org.kodein.di.TypeReference

class ConversationReadMarkerProcessorProviderTypeReference : TypeReference<ConversationReadMarkerProcessor>()
