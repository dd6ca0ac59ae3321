/*
 * Feeds a DatabaseItemProcessor with messages in PENDING_SEND status. For each message it sends
 * the message over the web socket, then waits for the repository to mark that message CONFIRMED.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.model.MessageStatus
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable
import kotlin.coroutines.CoroutineContext

class SenderMessageProcessor(
    private val messageRepository: MessageRepository,
    private val webSocket: ConversationsWebSocket,
    private val ioContext: CoroutineContext
) : DatabaseItemProcessor<Message> {

    override fun fetchItems(): Flowable<List<Message>> {
        // The repository query does the status filtering, and asFlowable turns its coroutine Flow
        // into the RxJava Flowable the interface returns.
        return messageRepository
            .getMessages(MessageStatus.PENDING_SEND)
            .asFlowable()
    }

    override fun processItem(item: Message): Completable {
        return rxCompletable(ioContext) {
            // Completes once the repository reports the message as confirmed
            val awaitResponse = async(ioContext) {
                // Null emissions and any other status are skipped. If the flow completes without a
                // CONFIRMED message, first() throws NoSuchElementException and the Completable
                // errors.
                messageRepository.observeMessage(item.messageId)
                    .filter { it?.status == MessageStatus.CONFIRMED }
                    .first()
            }

            // The observer is launched before sending so that an early confirmation can still be
            // seen. An exception from send cancels the observer and fails the Completable.
            webSocket.send(item)

            // With no timeout, the Completable stays open until confirmation arrives or the
            // subscription is disposed.
            awaitResponse.await()
        }
    }
}
