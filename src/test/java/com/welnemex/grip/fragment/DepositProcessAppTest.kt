package com.welnemex.grip.fragment

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.AppScreens.Companion.find
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.activity.CheckCameraActivity
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.util.deposit.CheckSide
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Deposit Checks (the drawer) with remote deposit on at the stand-in: an account enrolled, checks
 * whose pictures go through the check camera deposited, and the deposit history.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class DepositProcessAppTest : StandInServerTest() {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
        SignInFlow.abilities(server, "rdcEnabled")
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    /** Lets a tap's debounce (600 ms) pass before the next tap. */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun anEnrolledAccountTakesTwoChecksRefusesOneOverTheLimitAndTheHistoryShowsTheTwo() {
        val app = SignInFlow(server).signInToMain()
        app.drawer("Deposit Checks")
        await(20_000) { app.screen is DepositProcessContainerFragment && app.texts.any { it.startsWith("Everyday Checking") } }
        find(app.screen!!.requireView(), app.texts.first { it.startsWith("Everyday Checking") })!!.performClick()
        pause()
        click(app.screen!!.requireView(), "Sign up")
        await(20_000) { "Deposit check" in app.texts }
        val enrolled = server.store.ownedBy("rdcAccounts", "u-1001").single()
        assertEquals(listOf("acc-checking", "APPROVED"), listOf(enrolled.text("accountId"), enrolled.text("status")))

        deposit(app, "125.50", "Your deposit of $125.50 was accepted.")
        deposit(app, "300.00", "Your deposit of $300.00 was accepted.")
        deposit(app, "2500.00", "The amount is over the single deposit limit.")

        await(20_000) { app.texts.containsAll(listOf("$125.50", "$300.00")) && app.texts.count { it == "Accepted" } == 2 }
        assertEquals(false, "$2,500.00" in app.texts)
        assertEquals(listOf("125.50", "300.00"), server.store.ownedBy("deposits", "u-1001").map { it.text("amount") }.sorted())
    }

    /** Enters [amount], takes the front and back with the check camera, sends the deposit and waits for [result]. */
    private fun deposit(app: AppScreens, amount: String, result: String) {
        val form = app.screen!!.requireView()
        form.findViewById<EditText>(R.id.deposit_amount).setText(amount)
        takePicture(app, "Front", CheckSide.FRONT)
        takePicture(app, "Back", CheckSide.BACK)
        click(form, "Deposit check")
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        pause()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await(20_000) { result in app.texts }
        pause()
    }

    /** Taps the side's image, takes a picture of a check with the camera it opens and keeps it. */
    private fun takePicture(app: AppScreens, side: String, checkSide: CheckSide) {
        click(app.screen!!.requireView(), side)
        val opened = shadowOf(app.activity).nextStartedActivityForResult
        val controller = Robolectric.buildActivity(CheckCameraActivity::class.java, opened.intent).setup().visible()
        val camera = controller.get()
        // Robolectric's graphics draw and decode no pixels, so the check processing can't pass a
        // picture here; what it writes for the side (the cropped color JPEG, the black-and-white PNG)
        // is written as it would be, and it reports the picture processed.
        checkPhoto("jpg", File(camera.getCroppedColorUriFor(camera, checkSide).path!!))
        checkPhoto("png", File(camera.getBlackAndWhiteImageUriFor(camera, checkSide).path!!))
        camera.onImageProcessed()
        await { find(camera.window.decorView, "Use this picture")?.isShown == true }
        pause()
        click(camera.window.decorView, "Use this picture")
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        shadowOf(app.activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(camera).resultIntent)
        controller.pause().stop().destroy()
        pause()
    }

    /** An upright check (light paper with dark lines of writing) in [format], written to [file]. */
    private fun checkPhoto(format: String, file: File) {
        val check = BufferedImage(1200, 550, BufferedImage.TYPE_INT_RGB)
        with(check.createGraphics()) {
            color = Color(240, 240, 235)
            fillRect(0, 0, 1200, 550)
            color = Color.BLACK
            repeat(6) { fillRect(60, 60 + it * 70, 800, 6) }
            dispose()
        }
        file.parentFile!!.mkdirs()
        ImageIO.write(check, format, file)
    }
}
