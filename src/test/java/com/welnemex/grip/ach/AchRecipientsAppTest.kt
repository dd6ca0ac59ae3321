package com.welnemex.grip.ach

import android.os.SystemClock
import android.view.MotionEvent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.ach.R as AchR
import com.welnemex.android.ach.view.ActiveAchBatchRecipientsFragment
import com.welnemex.android.ach.view.HistoricalAchBatchRecipientsFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.GripApplication
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The drawer's ACH payments, signed in through the sign-in screens: an active and a processed
 * batch's recipients open from their details and list each recipient the stand-in holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AchRecipientsAppTest : StandInServerTest() {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun anActiveAndAProcessedBatchsRecipientsOpenAndListEachRecipient() {
        SignInFlow.abilities(server, "achEnabled")
        val app = SignInFlow(server).signInToMain()
        // The drawer's items come with the institution's abilities, from the session's store.
        app.drawer("ACH Payments")

        tapWhenShown(app, "Biweekly Payroll")
        tapWhenShown(app, "3 recipients", touch = true)
        awaitListed<ActiveAchBatchRecipientsFragment>(app, recipients("achActiveBatchRecipients", "batchId", "ab-201"))
        assertNoEmptyButton(app)

        // Back to the details, then to the list.
        app.nav.popBackStack()
        app.nav.popBackStack()
        tapWhenShown(app, "History")
        tapWhenShown(app, "Biweekly Payroll")
        tapWhenShown(app, "2 recipients", touch = true)
        awaitListed<HistoricalAchBatchRecipientsFragment>(app, recipients("achHistoricalBatchRecipients", "historyEventId", "ah-302"))
        assertNoEmptyButton(app)
    }

    private fun recipients(collection: String, key: String, id: String): List<String> =
        server.store.ownedBy(collection, "u-1001").filter { it.text(key) == id }.map { it.text("name") }.also { assertTrue(it.size >= 2) }

    /** Taps [text] on the screen once shown: by a touch at its place (what lies over it takes it), or its clickable parent. */
    private fun tapWhenShown(app: AppScreens, text: String, touch: Boolean = false) {
        await(app) { app.screen?.view?.let { shown(it, text) } != null }
        val view = shown(app.screen!!.requireView(), text)!!
        if (!touch) return generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() || it.isClickable }.let { it.performClick(); Unit }
        val place = IntArray(2).also(view::getLocationInWindow)
        val x = place[0] + view.width / 2f
        val y = place[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, x, y, 0))
        }
    }

    /** The shown view under [root] that shows [text]. */
    private fun shown(root: View, text: String): View? = when {
        !root.isShown -> null
        root is TextView -> root.takeIf { it.text.toString() == text }
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { shown(root.getChildAt(it), text) }
        else -> null
    }

    /** Waits for [done], telling what the screen shows when it doesn't come. */
    private fun await(app: AppScreens, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Layout passes run on the looper's clock, so it must go on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("${app.screen?.javaClass?.simpleName} shows ${app.texts}", done())
    }


    /** The full-screen error's retry button shows only with the error. */
    private fun assertNoEmptyButton(app: AppScreens) =
        assertFalse(app.screen!!.requireView().findViewById<View>(AchR.id.errorRetryButton).isShown)

    /** Waits for the recipients screen [T] to have listed each of [names], scrolling its list down as a user would. */
    private inline fun <reified T : Fragment> awaitListed(app: AppScreens, names: List<String>) {
        val seen = mutableSetOf<String>()
        await(app) {
            app.screen is T && run {
                seen += app.texts
                app.screen!!.requireView().findViewById<RecyclerView>(AchR.id.recipientsList).scrollBy(0, SCROLL_PX)
                seen.containsAll(names)
            }
        }
    }

    companion object {
        private const val SCROLL_PX = 100
    }
}
