/*
 * Checks that DataProvidedLoader keeps its last result: the provider returns how many times it has
 * been called, so each delivered number tells which load produced it. Stopping and restarting
 * delivers the kept 1 again without a second provideData call, and only onContentChanged starts a
 * new load, which delivers 2.
 */
package com.welnemex.grip.loader

import android.os.Looper
import androidx.loader.content.Loader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class DataProvidedLoaderTest {

    private val loads = AtomicInteger()
    private val provider = object : DataProvidedLoader.DataProvider<Int> {
        override fun provideData(): Int = loads.incrementAndGet()
    }
    private val delivered = mutableListOf<Int>()

    /**
     * Runs the main looper until [count] results have arrived, giving up silently after 5 s; the
     * assertions that follow report a missing delivery.
     */
    private fun DataProvidedLoader<Int>.awaitDeliveries(count: Int) {
        val deadline = System.currentTimeMillis() + 5_000
        while (delivered.size < count && System.currentTimeMillis() < deadline) {
            // Deliveries are posted to the main looper, so it must be idled for the listener to
            // run.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun `a restarted screen gets the kept result at once, and a new load only after a change`() {
        val loader = DataProvidedLoader(RuntimeEnvironment.getApplication(), provider)
        loader.registerListener(0, Loader.OnLoadCompleteListener<Int> { _, data -> delivered += data!! })

        loader.startLoading()
        loader.awaitDeliveries(1)
        loader.stopLoading()
        loader.startLoading()
        loader.awaitDeliveries(2)
        assertEquals(listOf(1, 1), delivered)

        loader.onContentChanged()
        loader.awaitDeliveries(3)
        assertEquals(listOf(1, 1, 2), delivered)
    }
}
