/*
 * Runs one coroutine on the io dispatcher that collects the processor's pending items and retries
 * the failures. start and stop are synchronized on the instance and share the job field.
 * collectLatest cancels an unfinished retry loop when a new list arrives, so each emission starts
 * again at attempt zero.
 */
package com.welnemex.android.changeprocessor

import arrow.core.nonFatalOrThrow
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.Logs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * While started, sends each pending item of [processor] to the server. Items that fail are tried
 * again after the [backOffStrategy]'s delay, until they succeed or the pending items change.
 */
class CoroutineChangeProcessor<T>(
    private val dispatchers: DispatcherProvider,
    private val processor: DatabaseItemProcessor<T>,
    private val backOffStrategy: BackOffStrategy,
) {
    private var job: Job? = null

    @Synchronized
    fun start() {
        // A second start while running keeps the existing job rather than launching another
        // collector.
        if (job?.isActive == true) return
        job = CoroutineScope(dispatchers.io).launch {
            processor.fetchItems().collectLatest { items -> processUntilDone(items) }
        }
    }

    @Synchronized
    fun stop() {
        job?.cancel()
        job = null
    }

    private suspend fun processUntilDone(items: List<T>) {
        var pending = items
        var attempt = 0
        while (pending.isNotEmpty()) {
            // Each pass processes every pending item once and keeps only the failures. For
            // example, 5 items with 2 failing leave 2, and that first retry waits delayMillis(1).
            pending = pending.filter { process(it) == ItemResult.FAILURE }
            if (pending.isNotEmpty()) {
                attempt++
                delay(backOffStrategy.delayMillis(attempt))
            }
        }
    }

    private suspend fun process(item: T): ItemResult = try {
        processor.processItem(item)
    } catch (e: Exception) {
        // nonFatalOrThrow rethrows fatal errors, cancellation among them, so stop still ends the
        // loop.
        Logs.logException(e.nonFatalOrThrow())
        ItemResult.FAILURE
    }
}
