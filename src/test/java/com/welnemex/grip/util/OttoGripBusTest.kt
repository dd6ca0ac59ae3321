/*
 * Checks OttoGripBus replay: a screen registered with registerForReplay receives only the latest
 * posted event of a type that implements GripBusReplayEvent. Plain events are not replayed, and
 * anything posted while isEnabled is false is neither delivered nor kept.
 */
package com.welnemex.grip.util

import com.squareup.otto.Subscribe
import com.welnemex.android.utils.GripBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OttoGripBusTest {

    /**
     * Marked as a replay event, so the bus holds the latest one for screens that register later.
     */
    data class Result(val value: Int) : GripBus.GripBusReplayEvent

    /**
     * No replay marker, so it reaches only screens registered when it is posted.
     */
    data class Progress(val value: Int)

    class Screen {
        val results = mutableListOf<Result>()
        val progress = mutableListOf<Progress>()

        @Subscribe
        fun onResult(result: Result) {
            results += result
        }

        @Subscribe
        fun onProgress(progress: Progress) {
            this.progress += progress
        }
    }

    @Test
    fun `a screen registering for replay gets the latest result posted while it was away, but no other event`() {
        val bus = OttoGripBus()
        bus.post(Result(1))
        bus.post(Result(2))
        bus.post(Progress(1))

        val screen = Screen()
        bus.registerForReplay(screen)

        // Of Result(1) and Result(2) only the later one replays.
        assertEquals(listOf(Result(2)), screen.results)
        assertEquals(emptyList<Progress>(), screen.progress)
    }

    @Test
    fun `nothing is posted or kept while the bus is disabled`() {
        val bus = OttoGripBus()
        val screen = Screen()
        bus.register(screen)
        // The screen is already registered, yet still gets nothing while the bus is off.
        bus.isEnabled = false
        bus.post(Result(1))
        bus.isEnabled = true

        val late = Screen()
        bus.registerForReplay(late)

        assertEquals(emptyList<Result>(), screen.results)
        assertEquals(emptyList<Result>(), late.results)
    }
}
