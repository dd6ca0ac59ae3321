/*
 * Drives the sign-in profile step under Robolectric against a local server and checks face
 * cropping of a picked photo. Every test runs with a server created before it; the sign-in flow is
 * then taken to the profile step. Each attempt is `pick` followed by `cropToFace`: `pick` feeds an
 * image in through the gallery result and waits for the crop view, and `cropToFace` clears the
 * last toast and the last cropped file before tapping crop. Waits then poll for the cropped file,
 * a toast text or the server's stored photo.
 */
package com.welnemex.grip.user.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.welnemex.android.common.ui.tempCroppedFile
import com.welnemex.android.common.ui.tempPhotoFile
import com.welnemex.grip.AppScreens
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.signin.SignInStep
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import java.io.File
import java.util.Base64
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The profile step of sign-in: a photo picked from the gallery is cut to the one face in it; a photo with no face,
 * or with two, says so; the saved photo shows in the main screen's drawer footer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class ProfilePhotoFaceCropAppTest : StandInServerTest() {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // A new server is assigned before each test, so a test's checks on `server.store` see only
        // what that test did.
        server = SignInFlow.freshServer()
        SignInFlow.abilities(server, "requiresUserProfile")
    }

    /**
     * Runs after each test, including a failed one.
     */
    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun aPhotoWithOneFaceIsCutToItAndPhotosWithNoneOrTwoSaySo() {
        val flow = atTheProfileStep()
        val face = BitmapFactory.decodeStream(javaClass.getResourceAsStream("/photos/face.jpg"))

        pick(flow, face)
        cropToFace(flow)
        flow.await("the face cut out") { flow.context.tempCroppedFile().exists() }
        val cut = BitmapFactory.decodeFile(flow.context.tempCroppedFile().path)
        // The cut must be smaller than the source on both sides and at least 20 px on each; for a
        // 400x300 source, widths 20..399 and heights 20..299 pass.
        assertTrue("${cut.width}x${cut.height} of ${face.width}x${face.height}", cut.width in 20 until face.width && cut.height in 20 until face.height)

        // A flat 200x200 colour fill gives the detector nothing to find.
        pick(flow, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(90, 140, 200)) })
        cropToFace(flow)
        flow.await("no face message") { ShadowToast.getTextOfLatestToast() == flow.context.getString(R.string.no_face_detected) }

        // The face is drawn at x=0 and again at x=face.width, giving two faces side by side on a
        // canvas twice as wide.
        val two = Bitmap.createBitmap(face.width * 2, face.height, Bitmap.Config.ARGB_8888)
        Canvas(two).apply { drawBitmap(face, 0f, 0f, null); drawBitmap(face, face.width.toFloat(), 0f, null) }
        pick(flow, two)
        cropToFace(flow)
        flow.await("two faces message") { ShadowToast.getTextOfLatestToast() == flow.context.getString(R.string.multiple_faces_detected) }
        // Neither failed crop moves the flow past the profile step.
        assertEquals(SignInStep.Profile, flow.state.step)
    }

    @Test
    fun aPhotoWithOneFaceIsSavedAtTheServerAndShowsInTheDrawersFooter() {
        val app = SignInFlow(server).signInToMain { flow ->
            flow.awaitStep(SignInStep.Profile)
            pick(flow, BitmapFactory.decodeStream(javaClass.getResourceAsStream("/photos/face.jpg")))
            cropToFace(flow)
            // Both conditions are needed: the upload is stored and the crop button is no longer
            // shown.
            flow.await("photo saved") { server.store.obj("profilePhoto/u-1001") != null && !flow.screen.requireView().findViewById<View>(R.id.crop_to_face).isShown }
            // The server keeps the uploaded part Base64-encoded under "content". Decoding it must
            // give the cropped file byte for byte, so the cut was sent rather than the picked
            // photo.
            assertArrayEquals(flow.context.tempCroppedFile().readBytes(), Base64.getDecoder().decode(server.store.obj("profilePhoto/u-1001")!!.text("content")))
            assertFalse(flow.screen.requireView().findViewById<View>(R.id.error).isShown)
            // Taps the first child of the save group to go on to the main screen.
            flow.screen.requireView().findViewById<ViewGroup>(R.id.save).getChildAt(0).performClick()
        }

        val photo = app.activity.findViewById<View>(R.id.navigation_drawer_user_footer).findViewById<ImageView>(R.id.profile_photo)
        // The check fails until the footer shows a BitmapDrawable with a bitmap at least one pixel
        // wide; a null or other drawable gives false.
        AppScreens.await { (photo.drawable as? BitmapDrawable)?.bitmap?.let { it.width > 0 } == true }
    }

    /** The seeded user signed in as far as the profile step. */
    private fun atTheProfileStep() = SignInFlow(server).apply {
        submitCredentials()
        acceptEula(SignInStep.PostVerificationEula)
        awaitStep(SignInStep.Profile)
    }

    /** Taps the photo, chooses the gallery and hands back [photo] as the picked image. */
    private fun pick(flow: SignInFlow, photo: Bitmap) {
        // The nanoTime suffix gives each pick its own file, so a later pick never reuses an
        // earlier image.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked-${System.nanoTime()}.jpg")
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // A user taps again a moment later (a tap right after the last one is taken for a double tap).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        flow.screen.requireView().findViewById<View>(R.id.photo).performClick()
        flow.await("photo options") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        flow.await("gallery") { shadowOf(flow.activity).peekNextStartedActivityForResult() != null }
        val gallery = shadowOf(flow.activity).nextStartedActivityForResult
        shadowOf(flow.activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The equal lengths show that the app copied this pick into its temp photo file and not an
        // earlier one.
        flow.await("crop view") { flow.context.tempPhotoFile().length() == file.length() && flow.screen.requireView().findViewById<View>(R.id.crop_to_face).isShown }
    }

    private fun cropToFace(flow: SignInFlow) {
        // Reset first, so a toast the next await matches comes from this crop attempt.
        ShadowToast.reset()
        // Deleting the last cut lets the `exists()` wait in the first test see only the file this
        // crop writes.
        flow.context.tempCroppedFile().delete()
        flow.screen.requireView().findViewById<View>(R.id.crop_to_face).performClick()
    }

    private val SignInFlow.context get() = activity
}
