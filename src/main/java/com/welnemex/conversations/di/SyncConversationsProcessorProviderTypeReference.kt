/*
 * Captures SyncConversationsProcessor as a Kodein TypeReference, the same type as its Bind
 * counterpart.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.SyncConversationsProcessor
import org.kodein.di.TypeReference

class SyncConversationsProcessorProviderTypeReference : TypeReference<SyncConversationsProcessor>()
