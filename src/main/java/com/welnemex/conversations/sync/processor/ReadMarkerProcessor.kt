/*
 * Applies read markers pushed over the web socket to stored conversations. fetchItems exposes the
 * socket's read markers as an RxJava Flowable. For each marker, processItem loads the conversation
 * on ioContext. It saves a new marker date only when the conversation exists and the incoming
 * timestamp is later than the stored one, or when no marker is stored yet.
 */
package com.welnemex.conversations.sync.processor

import arrow.core.None
import arrow.core.Some
import arrow.core.some

import com.welnemex.conversations.conversation.model.ReadMarker
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket

import io.reactivex.Completable
import io.reactivex.Flowable

import java.util.Date

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable

class ReadMarkerProcessor(
    private val webSocket: ConversationsWebSocket,
    private val conversationRepository: ConversationRepository,
    private val ioContext: CoroutineContext
): WebSocketItemProcessor<ReadMarker> {

    override fun fetchItems(): Flowable<ReadMarker> {
        return webSocket.onIncomingReadMarker().asFlowable()
    }

    override fun processItem(item: ReadMarker): Completable {
        return rxCompletable(ioContext) {
            // A marker for a conversation that is not stored locally is dropped; no conversation
            // is created here.
            val conversation = conversationRepository.getConversation(item.conversationId)

            if (conversation != null) {
                // Only move the read marker forward.
                val saveReadMarker = when (conversation.readMarker) {
                    None -> true
                    is Some -> conversation.readMarker.value.time < item.timestamp
                }
                if (saveReadMarker) {
                    // The saved copy sets the marker to the incoming time and clears
                    // isPendingReadMarkerSync.
                    conversationRepository.saveConversation(
                        conversation.copy(
                            readMarker = Date(item.timestamp).some(),
                            isPendingReadMarkerSync = false
                        )
                    )
                }
            }
        }
    }
}
