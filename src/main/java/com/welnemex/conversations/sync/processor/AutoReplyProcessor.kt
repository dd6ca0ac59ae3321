/*
 * Processes automatic replies from the conversations socket. fetchItems turns the socket's
 * auto-reply stream into a Flowable. processItem handles one reply inside a coroutine, returned as
 * a Completable that runs on the given context. That coroutine first decides whether the reply is
 * already stored, then loads or creates its conversation, and only then saves the reply and the
 * conversation. The newness check therefore has to come before the save.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.conversation.ConversationCreator
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.MostRecentElement_autoReply
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable
import kotlin.coroutines.CoroutineContext

/** Stores each automatic reply; a new one counts as unread and reopens its conversation. */
class AutoReplyProcessor(
    private val autoReplyDataSource: AutoReplyDataSource,
    private val conversationRepository: ConversationRepository,
    private val conversationsWebSocket: ConversationsWebSocket,
    private val coroutineContext: CoroutineContext,
) : WebSocketItemProcessor<AutoReply>, ConversationCreator {

    override fun fetchItems(): Flowable<AutoReply> = conversationsWebSocket.onAutoReply().asFlowable()

    override fun processItem(item: AutoReply): Completable = rxCompletable(coroutineContext) {
        // first() takes only the list the flow currently holds. This check must run before the
        // save below, or every reply would be found and the unread count would never rise. For
        // example, with stored elements a and b, a reply b gives isNew false.
        val isNew = autoReplyDataSource.getAllForConversation(item.conversationId).first()
            .none { it.elementId == item.elementId }
        // With no stored conversation, one is built through createConversation from the reply as
        // its most recent element.
        val conversation = conversationRepository.getConversation(item.conversationId)
            ?: createConversation(item.MostRecentElement_autoReply())

        autoReplyDataSource.save(item)
        // A new reply turns an unread count of 2 into 3 and sets the status to Open. A repeated
        // reply saves the conversation unchanged.
        conversationRepository.saveConversation(
            if (isNew) conversation.copy(unreadCount = conversation.unreadCount + 1, status = ConversationStatus.Open)
            else conversation,
        )
    }
}
