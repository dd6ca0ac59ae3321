/*
 * Runs the check-photo processor on a plain dark image and checks that it is refused. process
 * starts processImage with a callback that sets outcome, then drains the main looper every 20 ms
 * for up to 20,000 ms until either callback fires. An empty string marks success and any other
 * string is the refusal message, while null means neither came in time. The callbacks point the
 * processor at files under the cache's checks folder, so the test can see whether an output was
 * written.
 */
package com.welnemex.grip.util.deposit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.hardware.Camera
import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.welnemex.grip.camera.ImagePostProcessor
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A check side's photo processed by the Vertifi processor (over the image processing stand-in). */
@RunWith(RobolectricTestRunner::class)
class VertifiProcessorTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val folder = File(context.cacheDir, "checks")
    /**
     * Output URIs are built from the side's name, e.g. FRONT gives FRONT-color.jpg and
     * FRONT-bw.png in the checks folder.
     */
    private val processor = VertifiProcessor(context, object : VertifiProcessor.Callbacks {
        override fun getCroppedColorUriFor(context: Context, checkSide: CheckSide) = Uri.fromFile(File(folder, "$checkSide-color.jpg"))
        override fun getBlackAndWhiteImageUriFor(context: Context, checkSide: CheckSide) = Uri.fromFile(File(folder, "$checkSide-bw.png"))
    })

    /**
     * A 1600x1000 rectangle and picture size that match the photo; Size is an inner class of the
     * deprecated Camera, so a Camera instance is needed to make one.
     */
    @Suppress("DEPRECATION")
    private val cameraInfo = VertifiDepositStrategy.VertifiCameraAdjuster.CameraInfo(
        Rect(0, 0, 1600, 1000),
        Camera.open().Size(1600, 1000),
    )

    /** A photo of an empty dark table. */
    private fun photo(): ByteArray {
        // Uniform dark grey has no edges, so no check can be found in it.
        val bitmap = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(30, 30, 30))
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }

    private fun process(image: ByteArray): String? {
        var outcome: String? = null
        processor.processImage(image, CheckSide.FRONT, cameraInfo, object : ImagePostProcessor.ImageCallbacks {
            // An empty string stands for success, so outcome tells both callbacks apart from no
            // answer at all.
            override fun onImageProcessed() { outcome = "" }
            override fun onInvalidImage(errorMessage: String) { outcome = errorMessage }
        })
        val deadline = System.currentTimeMillis() + 20_000
        while (outcome == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return outcome
    }

    @Test
    fun aPhotoWhoseCheckCannotBeFoundIsRefusedWithTheNumberedReasonAndNothingIsWritten() {
        val message = process(photo())!!
        // The refusal lists reasons numbered from 1, each ending in a newline; here the crop error
        // is the only one.
        assertEquals("1. " + context.getString(com.welnemex.grip.R.string.crop_check_error_message) + "\n", message)
        // A refused image leaves no black-and-white file behind.
        assertTrue(!File(folder, "FRONT-bw.png").exists())
    }
}
