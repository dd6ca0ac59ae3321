/*
 * Captures ConversationsWebSocket as a runtime type, which TT wraps for its Singleton binding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.network.ConversationsWebSocket
import org.kodein.di.TypeReference

public class ConversationsWebSocketTypeReference : TypeReference<ConversationsWebSocket>()
