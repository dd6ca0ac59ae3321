package com.welnemex.conversations.di

import com.welnemex.conversations.sync.network.ConversationsWebSocket
import org.kodein.di.TypeReference

/**
 * ConversationsWebSocket
 */
private class AutoReplyProcessorConversationsWebSocketRef : TypeReference<ConversationsWebSocket>()
