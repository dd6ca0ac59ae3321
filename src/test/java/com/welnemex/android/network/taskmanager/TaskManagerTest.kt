/*
 * Tests the TaskManager lifecycle, counting calls in its cancel and complete listeners.
 * completeTasks stops new work from registering and fires onTasksCompleted only once registered
 * work has finished. cancelCompletion takes that back while work is still registered. cancelTasks
 * cancels running jobs, and afterwards the Rx transformer fails new requests with
 * CancellationException.
 */
package com.welnemex.android.network.taskmanager

import com.welnemex.android.network.TestDispatchers
import io.reactivex.Single
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The session's background work: completion waits for it, cancellation stops it. */
class TaskManagerTest {
    /**
     * Listener call counters; each test's new instance starts them at zero.
     */
    private var cancelled = 0
    private var completed = 0
    private val taskManager = TaskManager(
        object : OnTasksCancelledListener { override fun onTasksCancelled() { cancelled++ } },
        object : OnTasksCompletedListener { override fun onTasksCompleted() { completed++ } },
        TestDispatchers,
    )

    @Test
    fun completionWaitsForRegisteredWorkAndRefusesNewWork() = runBlocking<Unit> {
        val release = CompletableDeferred<Unit>()
        // The task suspends until release completes, keeping it registered. Launching returns null
        // when refused, so the non-null assertion also checks acceptance.
        val job = taskManager.launchRegisteredBackgroundTask { release.await() }!!

        // Completion stays pending while the task runs, so the listener has not fired yet.
        taskManager.completeTasks()
        assertEquals(0, completed)
        assertNull(taskManager.launchRegisteredBackgroundTask { })
        assertFalse(taskManager.register(TaskManager.RegisterableReference()))

        // Finishing the last registered task fires the completed listener exactly once.
        release.complete(Unit)
        job.join()
        assertEquals(1, completed)
        assertEquals(0, cancelled)
    }

    @Test
    fun completionCanBeTakenBackWhileWorkRuns() {
        val reference = TaskManager.RegisterableReference()
        assertTrue(taskManager.register(reference))
        taskManager.completeTasks()

        // Taking back completion while a reference is registered succeeds. Unregistering
        // afterwards then fires nothing, and registration is accepted again.
        assertTrue(taskManager.cancelCompletion())
        taskManager.unregister(reference)

        assertEquals(0, completed)
        assertTrue(taskManager.register(TaskManager.RegisterableReference()))
    }

    @Test
    fun cancellationStopsRunningWorkAndRegisteredRequests() = runBlocking<Unit> {
        val job = taskManager.launchRegisteredBackgroundTask { awaitCancellation() }!!

        taskManager.cancelTasks()

        // The timeout bounds the wait, so a missed cancellation fails the test instead of hanging
        // it.
        withTimeout(5_000) { job.join() }
        assertTrue(job.isCancelled)
        assertEquals(1, cancelled)
        assertEquals(0, completed)
        // After cancellation, the transformer makes even an immediate Single fail with
        // CancellationException.
        val refused = Single.just(1).compose(TaskManagerUtil.TaskManagerTransformer(taskManager)).test()
        refused.assertError(CancellationException::class.java)
    }
}
