/*
 * Pushes each conversation's pending read marker to the server and then clears its pending flag.
 * fetchItems streams the conversations flagged as pending from the repository. processItem runs on
 * ioContext and either sends the marker over the web socket before clearing the flag, or clears
 * the flag directly when there is no marker to send.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.common.util.OptionSideEffects
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable
import java.util.Date
import kotlin.coroutines.CoroutineContext

class ConversationReadMarkerProcessor(
    private val conversationRepository: ConversationRepository,
    private val webSocket: ConversationsWebSocket,
    private val ioContext: CoroutineContext
) : DatabaseItemProcessor<Conversation>, OptionSideEffects {

  override fun fetchItems(): Flowable<List<Conversation>> {
    return conversationRepository.getConversationsPendingReadMarkerSync().asFlowable()
  }

  override fun processItem(item: Conversation): Completable =
      rxCompletable(ioContext) {
        // With no read marker there is nothing to send, so only the pending flag is cleared.
        item.readMarker.fold(
            { markConversationAsPendingSyncFalse(item) },
            { readMarker -> sendReadMarker(item, readMarker) }
        )
      }

  /**
   * Saves a copy of the passed-in item, so its other fields overwrite whatever is stored.
   */
  internal suspend fun markConversationAsPendingSyncFalse(item: Conversation) =
      conversationRepository.saveConversation(item.copy(isPendingReadMarkerSync = false))

  internal suspend fun sendReadMarker(item: Conversation, readMarker: Date) {
    // If this send fails, the Completable errors before any save and the flag stays set.
    webSocket.sendReadMarker(item.conversationId, readMarker)
    // Re-reads the stored row instead of saving item. When the row is missing or its marker
    // differs, nothing is saved and the pending flag stays set for the newer marker.
    conversationRepository.getConversation(item.conversationId)
        .takeIf { conversation ->
          // skip if the stored read marker changed while this one was being sent
          conversation?.readMarker == item.readMarker
        }
        ?.let { conversationRepository.saveConversation(it.copy(isPendingReadMarkerSync = false)) }
  }
}
