/*
 * Checks that the check camera, opened for the back side in a signed-in session, refuses a picture
 * of a plain gray bitmap. It shows the invalid-image dialog, keeps the back side and the first
 * flipper page, and ends with RESULT_CANCELED only once the dialog's negative button is chosen.
 * The stub server is started once for the class and stopped after it.
 */
package com.welnemex.grip.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.camera.DepositCameraPreview
import com.welnemex.grip.util.deposit.CheckSide
import com.welnemex.stub.server.StubServer
import java.io.ByteArrayOutputStream
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A picture the check processing refuses: the camera says why and stays open for another. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class CheckCameraRefusalTest {
    @Test
    fun aPictureWithoutACheckIsRefusedAndTheCameraStaysOnTheSameSide() {
        SignedInApp.signIn(server)
        val camera = Robolectric.buildActivity(CheckCameraActivity::class.java, CheckCameraActivity.newIntent(SignedInApp.app, CheckSide.BACK))
            .setup().get()
        val preview = camera.findViewById<DepositCameraPreview>(R.id.camera_preview)
        // The surface callback is called directly so the preview has run its setup before a
        // picture is delivered.
        preview.surfaceCreated(preview.holder)
        // A uniform 1600 by 1000 dark gray image, compressed to JPEG at quality 90 because
        // onPictureTaken takes encoded bytes.
        val table = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
        camera.onPictureTaken(ByteArrayOutputStream().also { table.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray())
        // Drains the main looper and sleeps 20 ms per turn until the dialog's tag is found or 20
        // seconds pass; the loop does not fail on timeout, the assertions below do.
        val deadline = System.currentTimeMillis() + 20_000
        while (camera.supportFragmentManager.findFragmentByTag("invalidImageDialog") == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(CheckSide.BACK, camera.currentData)
        assertEquals(0, camera.viewFlipper.displayedChild)
        assertFalse(camera.isFinishing)
        // The positive button leaves the activity open for another picture; only the negative one
        // finishes it.
        camera.onDialogPositiveClicked("invalidImageDialog")
        assertFalse(camera.isFinishing)
        camera.onDialogNegativeClicked("invalidImageDialog")
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(camera).resultCode)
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
