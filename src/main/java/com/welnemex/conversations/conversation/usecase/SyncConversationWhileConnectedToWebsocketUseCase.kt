package com.welnemex.conversations.conversation.usecase

import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.isNotDraft
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.model.ServerConnectionStatus
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Each time the socket (re)connects, the conversation's history is pulled again, so elements sent
 * while the socket was down are not missed. A draft that the server does not know is not pulled.
 */
class SyncConversationWhileConnectedToWebsocketUseCase(
    private val webSocket: ConversationsWebSocket,
    private val conversationRepository: ConversationRepository,
    private val syncConversationUseCase: SyncConversationUseCase,
) {
    fun observe(conversationId: ConversationId): Flow<Unit> =
        webSocket.onConnectionStatusChange()
            .filter { it == ServerConnectionStatus.Connected }
            .filter { conversationRepository.getConversation(conversationId)?.isNotDraft == true }
            .map { syncConversationUseCase.run(conversationId) }
            .map { }
}

object SyncConversationFailure

object SyncConversationSuccess
