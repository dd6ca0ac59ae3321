/*
 * Captures SyncConversationsProcessor as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.SyncConversationsProcessor
import org.kodein.di.TypeReference

class SyncConversationsProcessorBindTypeReference : TypeReference<SyncConversationsProcessor>()
