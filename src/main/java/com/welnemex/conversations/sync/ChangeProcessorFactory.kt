/*
 * Wraps each sync processor in a ProcessorRunner that subscribes to the processor's work on the
 * given scheduler and can be started and stopped. The runners are grouped into one set for while
 * the socket is connected and one for while there is internet. Socket processors handle every
 * fetched item, in order. Database processors treat each emission only as a signal to reread their
 * pending queue. An error while handling one item is logged and swallowed, so a single bad item
 * does not end its runner.
 */
package com.welnemex.conversations.sync

import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.sync.processor.AgentTypingProcessor
import com.welnemex.conversations.sync.processor.ArchiveConversationProcessor
import com.welnemex.conversations.sync.processor.AuthenticatedFormProcessor
import com.welnemex.conversations.sync.processor.AuthenticatedFormSubmissionProcessor
import com.welnemex.conversations.sync.processor.AutoReplyProcessor
import com.welnemex.conversations.sync.processor.ConversationElementProcessor
import com.welnemex.conversations.sync.processor.DatabaseItemProcessor
import com.welnemex.conversations.sync.processor.DeletionProcessor
import com.welnemex.conversations.sync.processor.DownloadAttachmentProcessor
import com.welnemex.conversations.sync.processor.HydrateMessageAgentDetailsProcessor
import com.welnemex.conversations.sync.processor.IncomingAttachmentProcessor
import com.welnemex.conversations.sync.processor.IncomingChooseNounProcessor
import com.welnemex.conversations.sync.processor.IncomingMessageProcessor
import com.welnemex.conversations.sync.processor.IncomingNounProcessor
import com.welnemex.conversations.sync.processor.ReadMarkerProcessor
import com.welnemex.conversations.sync.processor.SyncConversationsProcessor
import com.welnemex.conversations.sync.processor.UserJoinedEventProcessor
import com.welnemex.conversations.sync.processor.WebSocketItemProcessor
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

/**
 * Groups the processors by what they need: the socket processors run while the socket is
 * connected, the others while there is internet.
 */
class ChangeProcessorFactory(
    private val scheduler: Scheduler,
    private val logger: Logger,
    private val incomingMessageProcessor: IncomingMessageProcessor,
    private val userJoinedEventProcessor: UserJoinedEventProcessor,
    private val hydrateMessageAgentDetailsProcessor: HydrateMessageAgentDetailsProcessor,
    private val archiveConversationProcessor: ArchiveConversationProcessor,
    private val agentTypingProcessor: AgentTypingProcessor,
    private val incomingAttachmentProcessor: IncomingAttachmentProcessor,
    private val downloadAttachmentProcessor: DownloadAttachmentProcessor,
    private val syncConversationsProcessor: SyncConversationsProcessor,
    private val incomingNounProcessor: IncomingNounProcessor,
    private val incomingChooseNounProcessor: IncomingChooseNounProcessor,
    private val conversationElementProcessor: ConversationElementProcessor,
    private val deletionProcessor: DeletionProcessor,
    private val authenticatedFormProcessor: AuthenticatedFormProcessor,
    private val authenticatedFormSubmissionProcessor: AuthenticatedFormSubmissionProcessor,
    private val readMarkerProcessor: ReadMarkerProcessor,
    private val autoReplyProcessor: AutoReplyProcessor,
) {
    /**
     * Every socket processor runs through webSocketRunner, and the conversation element queue
     * joins them as a database runner; websocketBoundDatabaseProcessors names that same queue.
     */
    fun createWebSocketBoundProcessors(): List<ProcessorRunner> =
        listOf(
            incomingMessageProcessor,
            userJoinedEventProcessor,
            agentTypingProcessor,
            incomingAttachmentProcessor,
            syncConversationsProcessor,
            incomingNounProcessor,
            incomingChooseNounProcessor,
            deletionProcessor,
            authenticatedFormProcessor,
            authenticatedFormSubmissionProcessor,
            readMarkerProcessor,
            autoReplyProcessor,
        ).map { webSocketRunner(it) } + databaseRunner(conversationElementProcessor)

    /**
     * These three processors all follow the reread-the-queue pattern of databaseRunner.
     */
    fun createInternetBoundProcessors(): List<ProcessorRunner> =
        listOf(
            databaseRunner(hydrateMessageAgentDetailsProcessor),
            databaseRunner(archiveConversationProcessor),
            databaseRunner(downloadAttachmentProcessor),
        )

    /** The queues whose pending items keep the socket open. */
    fun websocketBoundDatabaseProcessors(): List<DatabaseItemProcessor<*>> = listOf(conversationElementProcessor)

    /**
     * onBackpressureBuffer keeps every fetched item, and concatMapCompletable handles them one at
     * a time in arrival order, so items are neither dropped nor processed at the same time.
     */
    private fun <T> webSocketRunner(processor: WebSocketItemProcessor<T>) = ProcessorRunner {
        processor.fetchItems()
            .onBackpressureBuffer()
            .concatMapCompletable { processor.processItem(it).logAndComplete() }
    }

    /**
     * An emitted list only says that the queue changed: lists that arrive meanwhile collapse to the
     * latest, and the queue is read afresh when its turn comes, after the items before it were
     * marked done. So an item handled is not handled again from a list read before it was done, and
     * one saved pending again (even as it was before) is handled again.
     */
    private fun <T> databaseRunner(processor: DatabaseItemProcessor<T>) = ProcessorRunner {
        processor.fetchItems()
            .onBackpressureLatest()
            .concatMapCompletable({
                // Only the first list of the fresh read is taken, and its items run one after
                // another, each failure logged and skipped.
                processor.fetchItems().firstElement().flatMapCompletable { items ->
                    Completable.concat(items.map { processor.processItem(it).logAndComplete() })
                }
            }, 1)
    }

    /**
     * Turns a failed item into completion after logging the error, so the enclosing concatMap
     * keeps going.
     */
    private fun Completable.logAndComplete() = doOnError { logger.logError(it) }.onErrorComplete()

    /**
     * Holds at most one subscription to its work at a time.
     */
    inner class ProcessorRunner(private val work: () -> Completable) {
        private var disposable: Disposable? = null

        fun start() {
            // A second start while the subscription is live does nothing; after stop, or once the
            // work has ended, a fresh subscription is made.
            if (disposable?.isDisposed == false) return
            // Errors that escape the per-item handling end this runner and are logged here.
            disposable = work().subscribeOn(scheduler).subscribe({}, { logger.logError(it) })
        }

        fun stop() {
            // Clearing the field lets a later start subscribe again.
            disposable?.dispose()
            disposable = null
        }
    }

}
