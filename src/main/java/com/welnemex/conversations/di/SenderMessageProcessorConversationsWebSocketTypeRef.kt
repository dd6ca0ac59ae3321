package com.welnemex.conversations.di

import com.welnemex.conversations.sync.network.ConversationsWebSocket
import org.kodein.di.TypeReference

/**
 * ConversationsWebSocket is resolved untagged, like the SyncLayer and Incoming references.
 */
internal class SenderMessageProcessorConversationsWebSocketTypeRef : TypeReference<ConversationsWebSocket>()
