package com.welnemex.android.sharedpreferences

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.welnemex.android.sharedpreferences.framework.BooleanSharedPreferenceProperty
import com.welnemex.android.sharedpreferences.framework.UserScopedSharedPreferencesManager
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class UserScopedSharedPreferencesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private class Store(context: Context, localUserId: UUID) : UserScopedSharedPreferencesManager(context, localUserId) {
        val attempts = createEntry("store.attempts", 0)
        val name = createEntry("store.name", "none")
        var flag: Boolean by BooleanSharedPreferenceProperty("store.flag", true)
    }

    @Test
    fun `each user keeps their own values, and a new store of the same user reads them`() {
        val first = UUID.randomUUID()
        Store(context, first).apply {
            attempts.set(3)
            name.set("ann")
            flag = false
        }
        val other = Store(context, UUID.randomUUID())
        val again = Store(context, first)

        assertEquals(listOf(3, "ann", false), listOf(again.attempts.get(), again.name.get(), again.flag))
        assertEquals(listOf(0, "none", true), listOf(other.attempts.get(), other.name.get(), other.flag))
    }

    @Test
    fun `observing gives the stored value, then each new one`(): Unit = runBlocking {
        val store = Store(context, UUID.randomUUID())
        store.attempts.set(1)
        val seenFlow = mutableListOf<Int>()
        val job = launch { store.attempts.observeFlow().take(3).toList(seenFlow) }
        val seenRx = store.attempts.observe().test()
        yield()
        store.attempts.set(2)
        store.name.set("unrelated")
        store.attempts.set(3)
        job.join()

        assertEquals(listOf(1, 2, 3), seenFlow)
        seenRx.assertValues(1, 2, 3)
    }
}
