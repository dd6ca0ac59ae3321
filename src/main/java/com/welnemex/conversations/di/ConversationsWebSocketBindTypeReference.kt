/*
 * Captures ConversationsWebSocket as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.network.ConversationsWebSocket
import org.kodein.di.TypeReference

class ConversationsWebSocketBindTypeReference : TypeReference<ConversationsWebSocket>()
