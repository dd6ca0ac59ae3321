/*
 * Tests that SingleUseCase delivers run's result to the execute callback, and that clear cancels a
 * pending run without making the use case unusable.
 */
package com.welnemex.android.utils

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SingleUseCaseTest {

    /**
     * Unconfined dispatchers run run() and the callback on the calling thread until the first
     * suspension. That lets the first test assert straight after execute.
     */
    private val dispatchers = object : DispatcherProvider {
        override val io: CoroutineDispatcher = Dispatchers.Unconfined
        override val ui: CoroutineDispatcher = Dispatchers.Unconfined
    }

    /**
     * The optional gate keeps run suspended until a test completes it, which leaves time to call
     * clear mid-run.
     */
    private class Double(dispatchers: DispatcherProvider, private val gate: CompletableDeferred<Unit>? = null) :
        SingleUseCase<Int, Int>(dispatchers) {
        override suspend fun run(params: Int): Int {
            gate?.await()
            return params * 2
        }
    }

    @Test
    fun `execute hands the result of run to its callback`() {
        val results = mutableListOf<Int>()

        Double(dispatchers).execute(21) { results += it }

        assertEquals(listOf(42), results)
    }

    @Test
    fun `clear cancels a run still under way, so its callback never comes`() = runBlocking {
        val gate = CompletableDeferred<Unit>()
        val useCase = Double(dispatchers, gate)
        val results = mutableListOf<Int>()
        val job = useCase.execute(1) { results += it }

        // clear is called while run is parked on the gate. Completing the gate afterwards lets the
        // job finish, but it ends cancelled and the callback never fires.
        useCase.clear()
        gate.complete(Unit)
        job.join()

        assertTrue(job.isCancelled)
        assertEquals(emptyList<Int>(), results)
        // After clear, a new execute still works: 2 doubled gives 4 through the callback.
        useCase.execute(2) { results += it }
        assertEquals(listOf(4), results)
    }
}
