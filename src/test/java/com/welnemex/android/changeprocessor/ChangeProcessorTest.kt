/*
 * Tests CoroutineChangeProcessor and SyncLayer with a fake DatabaseItemProcessor. Its pending
 * items come from a MutableStateFlow, and it records every processItem call in sent. The back-off
 * returns the attempt number as the delay in milliseconds and records each attempt, so tests can
 * check both what was sent and how retries were spaced. The recording lists are synchronized
 * because the processor's coroutines write them while the test reads them.
 */
package com.welnemex.android.changeprocessor

import com.welnemex.android.network.TestDispatchers
import com.welnemex.android.utils.ConnectivityMonitor
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/** Local changes reach the server while online; failed ones are retried with the back-off. */
class ChangeProcessorTest {
    /** Items whose names are in [failTimes] fail that many times (an exception counts as a failure) before succeeding. */
    private class Changes(items: List<String>, private val failTimes: MutableMap<String, Int> = mutableMapOf()) :
        DatabaseItemProcessor<String> {
        /**
         * Assigning a new list to value emits it to the processor through fetchItems.
         */
        val pending = MutableStateFlow(items)
        val sent: MutableList<String> = Collections.synchronizedList(mutableListOf())

        override fun fetchItems(): Flow<List<String>> = pending

        /**
         * For a count of 2, the first call sees left 2, stores 1 and throws because 2 is even. The
         * second sees 1, stores 0 and returns FAILURE. The third sees 0 and succeeds, so the item
         * is sent three times.
         */
        override suspend fun processItem(item: String): ItemResult {
            sent += item
            val left = failTimes[item] ?: 0
            if (left == 0) return ItemResult.SUCCESS
            failTimes[item] = left - 1
            if (left % 2 == 0) throw IllegalStateException("server refused $item")
            return ItemResult.FAILURE
        }
    }

    private val attempts: MutableList<Int> = Collections.synchronizedList(mutableListOf())
    private val backOff = object : BackOffStrategy {
        // A delay of attempt milliseconds keeps retries fast, and the attempt list shows which
        // attempt numbers were asked for.
        override fun delayMillis(attempt: Int): Long = attempt.toLong().also { attempts += attempt }
    }

    /**
     * Polls every 10 ms, and withTimeout throws if the condition is still false after 5 seconds.
     */
    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(5_000) {
        while (!condition()) delay(10)
    }

    @Test
    fun failedChangesAreRetriedWithGrowingBackOffUntilSent() = runBlocking<Unit> {
        val changes = Changes(listOf("read-1", "delete-2"), mutableMapOf("delete-2" to 2))
        val processor = CoroutineChangeProcessor(TestDispatchers, changes, backOff)

        processor.start()
        // Four sends: read-1 once, and delete-2 three times, two failures then success.
        waitFor { changes.sent.size == 4 }
        processor.stop()

        assertEquals(listOf("read-1", "delete-2", "delete-2", "delete-2"), changes.sent)
        // Only the two failures asked for a back-off, with attempts 1 and 2.
        assertEquals(listOf(1, 2), attempts)
    }

    @Test
    fun syncLayerSendsChangesOnlyWhileOnline() = runBlocking<Unit> {
        // Starts offline, and BehaviorSubject replays the latest state to the layer when it
        // subscribes.
        val online = BehaviorSubject.createDefault(false)
        val changes = Changes(listOf("read-1"))
        val layer = SyncLayer(
            object : ConnectivityMonitor { override fun onNetworkConnection(): Observable<Boolean> = online },
            object : SchedulerProvider {
                // Trampoline runs the work on the calling thread, so each connectivity change is
                // handled inside onNext.
                override fun io() = Schedulers.trampoline()
                override fun ui() = Schedulers.trampoline()
                override fun computation() = Schedulers.trampoline()
            },
            listOf(CoroutineChangeProcessor(TestDispatchers, changes, backOff)),
        )

        layer.start()
        delay(100)
        assertEquals(emptyList<String>(), changes.sent)

        online.onNext(true)
        waitFor { changes.sent == listOf("read-1") }

        online.onNext(false)
        // A change made while offline must wait: nothing more is sent during the following 100 ms.
        changes.pending.value = listOf("read-3")
        delay(100)
        assertEquals(listOf("read-1"), changes.sent)

        online.onNext(true)
        waitFor { changes.sent.size == 2 }
        layer.stop()
        // read-3 goes out only after the connection returns.
        assertEquals(listOf("read-1", "read-3"), changes.sent)
    }
}
