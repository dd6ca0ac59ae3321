package com.welnemex.android.ensenta

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import com.welnemex.android.depositaccount.R
import com.welnemex.android.ensenta.deposit.add.AddCheckFragment
import com.welnemex.android.ensenta.navigation.EnsentaDestinations
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.activity.CheckCameraActivity
import com.welnemex.grip.util.deposit.CheckSide
import com.welnemex.stub.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The check camera as the app's Ensenta deposit flow opens it: a tap on a side's image opens the
 * camera for that side, the picture goes through the Vertifi check processing and review, and the
 * kept image becomes the check's image in the deposit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class EnsentaCheckCaptureTest {

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The deposit flow of the app's graph, the first account chosen: the first check's screen. */
    private fun addCheckScreen(): Pair<AppGraphHost, AddCheckFragment> {
        val app = AppGraphHost(SignedInApp.signIn(server), EnsentaDestinations.EnsentaHistoryFlow.id)
        app.host.requireView().findViewById<android.widget.Button>(R.id.ensenta_list_action).performClick()
        waitUntil { app.host.requireView().findViewById<ViewGroup?>(R.id.ensenta_list_items)?.childCount ?: 0 > 0 }
        app.host.requireView().findViewById<ViewGroup>(R.id.ensenta_list_items).getChildAt(0).performClick()
        app.idle()
        return app to app.host.childFragmentManager.primaryNavigationFragment as AddCheckFragment
    }

    @Test
    fun aKeptPictureOfTheFrontBecomesTheChecksFrontImage() {
        val (app, add) = addCheckScreen()
        add.requireView().findViewById<ImageView>(R.id.ensenta_check_front).performClick()
        val opened = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(CheckCameraActivity::class.java.name, opened.intent.component?.className)

        val camera = Robolectric.buildActivity(CheckCameraActivity::class.java, opened.intent).setup().get()
        // Robolectric's graphics draw and decode no pixels, so the check processing can't pass a
        // picture here; its output for the front (the cropped color JPEG) is written as it would be.
        val kept = camera.getCroppedColorUriFor(camera, CheckSide.FRONT)
        java.io.File(kept.path!!).apply { parentFile!!.mkdirs() }
            .let { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(120, 55, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it) }
        camera.onImageProcessed()
        val flipper = camera.findViewById<android.widget.ViewFlipper>(com.welnemex.grip.R.id.view_flipper)
        assertEquals(1, flipper.displayedChild)
        camera.onConfirmedImage()
        assertTrue(camera.isFinishing)

        val result = shadowOf(camera)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertNull(CheckCameraActivity.getResultImage(result.resultIntent, CheckSide.BACK))
        shadowOf(app.activity).receiveResult(opened.intent, result.resultCode, result.resultIntent)
        app.idle()
        assertEquals(kept, CheckCameraActivity.getResultImage(result.resultIntent, CheckSide.FRONT))
        assertTrue(java.io.File(kept.path!!).readBytes().contentEquals(add.images.front))
        assertNull(add.images.back)
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            SignedInApp.stopServer(server)
        }
    }
}
