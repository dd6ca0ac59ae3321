/*
 * Supplies a DatabaseItemProcessor with nouns in PENDING status. For each noun it sends the noun
 * over the web socket, then completes once the repository shows that noun as SENT.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounStatus
import com.welnemex.conversations.noun.persistence.NounRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxCompletable
import kotlin.coroutines.CoroutineContext

class SendNounProcessor(
    private val nounRepository: NounRepository,
    private val webSocket: ConversationsWebSocket,
    private val ioContext: CoroutineContext
) : DatabaseItemProcessor<Noun> {

    override fun fetchItems(): Flowable<List<Noun>> {
        // The filter runs on every list the repository emits, so each emission becomes the current
        // pending subset, which may be empty.
        return nounRepository.getNouns()
            .map { it.filter { noun -> noun.status == NounStatus.PENDING } }
    }

    override fun processItem(item: Noun): Completable {
        return rxCompletable(ioContext) {
            // Completes once the repository reports the noun as sent
            val awaitResponse = async(ioContext) {
                // Null emissions fail the status check. If the flow ends before a SENT noun
                // appears, first() throws and the Completable errors.
                nounRepository.observeNoun(item.elementId)
                    .filter { it?.status == NounStatus.SENT }
                    .first()
            }

            // The observer is launched before the send so that a quick status change can still be
            // caught. If send throws, the scope cancels the observer.
            webSocket.send(item)

            // There is no timeout, so this suspends until SENT arrives or the subscription is
            // disposed.
            awaitResponse.await()
        }
    }
}
