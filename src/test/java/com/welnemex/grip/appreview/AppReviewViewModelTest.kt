/*
 * Checks when the app-review view model asks for a review, backed by a real shared-preferences
 * event store that keeps its counts between openings. Each opening builds a fresh view model
 * through its factory and drains the main looper. It then reads the prompt and, if one came,
 * reports it shown, so each later opening sees the earlier ones' effects. All schedulers run on
 * the calling thread, so the use case has finished by the time the prompt is read.
 */
package com.welnemex.grip.appreview

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.welnemex.android.appreview.AppEvent
import com.welnemex.android.appreview.persistence.AppEventManager
import com.welnemex.android.appreview.usecase.ShouldReviewAppUseCase
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppReviewViewModelTest {

    /**
     * Trampoline runs each Rx task on the subscribing thread, so nothing is left pending on
     * another thread when the looper is idled.
     */
    private val schedulers = object : SchedulerProvider {
        override fun io() = Schedulers.trampoline()
        override fun ui() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }

    private lateinit var manager: AppEventManager

    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        manager = AppEventManager(context.getSharedPreferences("app_events", Context.MODE_PRIVATE))
    }

    /**
     * Returns Unit when a prompt was offered and null when not. Acknowledging a shown prompt is
     * what the fourth payment's null depends on.
     */
    private fun promptAfterOpening(): Unit? {
        val viewModel = AppReviewViewModel.Factory(ShouldReviewAppUseCase(manager, schedulers), manager)
            .create(AppReviewViewModel::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.showReviewPrompt.value.also { if (it != null) viewModel.onReviewPromptShown() }
    }

    @Test
    fun `asks for a review once the third payment has succeeded, and only once`() {
        // Two payments give no prompt. The third brings the count to three and prompts. The
        // fourth, after that prompt was marked shown, prompts no more.
        repeat(2) { manager.incrementEventCount(AppEvent.SUCCESSFUL_PAYMENT) }
        assertNull(promptAfterOpening())

        manager.incrementEventCount(AppEvent.SUCCESSFUL_PAYMENT)
        assertEquals(Unit, promptAfterOpening())

        manager.incrementEventCount(AppEvent.SUCCESSFUL_PAYMENT)
        assertNull(promptAfterOpening())
    }
}
