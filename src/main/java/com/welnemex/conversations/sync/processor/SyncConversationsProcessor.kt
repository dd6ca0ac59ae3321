/*
 * Triggers a refresh of remote conversations. fetchItems emits exactly one Unit, and processItem
 * runs GetRemoteConversationsUseCase.run() inside rxCompletable on ioContext. The Completable
 * errors if that call throws.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.common.util.OptionSideEffects
import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.rxCompletable
import kotlin.coroutines.CoroutineContext

class SyncConversationsProcessor(
    private val getRemoteConversationsUseCase: GetRemoteConversationsUseCase,
    private val ioContext: CoroutineContext
) : WebSocketItemProcessor<Unit>, OptionSideEffects {

    /**
     * Only one item is emitted, so each subscription yields a single unit of work.
     */
    override fun fetchItems(): Flowable<Unit> = Flowable.just(Unit)

    override fun processItem(item: Unit): Completable = rxCompletable(ioContext) {
        getRemoteConversationsUseCase.run()
    }
}
