/*
 * Drives a cold start under Robolectric, with the stub server running for the whole class. Class
 * setup starts the server and puts its URL in grip.baseUrl before any activity is built; class
 * teardown stops it and clears the property. The test resolves the launcher intent, lets
 * MainActivity finish on its own and follows the intent it started. It then brings SignInActivity
 * up, prints its fragments and texts, and draws its window to a PNG. main runs the class through
 * JUnitCore and turns the result into the process exit code.
 */
package com.welnemex.grip

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.welnemex.grip.activity.MainActivity
import com.welnemex.grip.activity.SignInActivity
import com.welnemex.stub.server.StubServer
import java.io.File
import kotlin.system.exitProcess
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app's start (the README's start command runs [main]): the stand-in server starts, the app
 * points its base URL at it, GripApplication starts and opens its launcher activity. With nobody
 * signed in the launcher hands over to the sign-in screen. What the screen shows is printed, and
 * a PNG of it is saved to the path in `grip.startPng` (default target/start.png).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AppStartTest {

    @Test
    fun aColdStartWithNobodySignedInOpensTheSignInScreen() {
        val app = RuntimeEnvironment.getApplication() as GripApplication
        // !! fails here if the package declares no launch intent.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component?.className)

        // The launcher finishes in onCreate, so (as on a device) it goes no further than created.
        val launcher = Robolectric.buildActivity(MainActivity::class.java, launch).create().get()
        assertTrue(launcher.isFinishing)
        // The intent the launcher passed to startActivity before finishing.
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, next.component?.className)

        // Built from that same intent, so the sign-in screen gets whatever the launcher put in it.
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, next).setup().visible().get()
        // Runs the work posted to the main looper, so fragments and views are in place before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = describe(signIn)
        println(screen)
        savePng(signIn, File(System.getProperty("grip.startPng") ?: "target/start.png"))
        // The printed description doubles as the failure message.
        assertTrue(screen, visibleTexts(signIn.window.decorView).isNotEmpty())
    }

    /**
     * The activity comes first, then its visible fragments depth first, then its visible texts.
     */
    private fun describe(activity: FragmentActivity): String = buildString {
        appendLine("Activity: ${activity.javaClass.name}")
        fragments(activity.supportFragmentManager).forEach { appendLine("Fragment: ${it.javaClass.name}") }
        visibleTexts(activity.window.decorView).forEach { appendLine("Text: $it") }
    }

    /**
     * Each visible fragment is listed before its children; a hidden fragment is skipped along with
     * everything under it.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.filter { it.isVisible }.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * A view that is not shown drops its whole subtree; blank texts are skipped.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun savePng(activity: Activity, file: File) {
        val root = activity.window.decorView.rootView
        // Sizes are raised to at least 1 because createBitmap rejects a zero width or height,
        // which a window with no size yet would give.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // mkdirs creates the folder; a relative path resolves against the working directory.
        file.absoluteFile.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.path}")
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start()
            // Set before any test builds the application, so the app picks up the server's URL.
            System.setProperty("grip.baseUrl", server.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            // Cleared so later classes in the same JVM do not point at a stopped server.
            System.clearProperty("grip.baseUrl")
        }

        /** The start command. */
        @JvmStatic
        fun main(args: Array<String>) {
            // runClasses honours the class's RunWith, so Robolectric is set up as in a normal test
            // run.
            val result = JUnitCore.runClasses(AppStartTest::class.java)
            result.failures.forEach { println(it.trace) }
            // 0 on success and 1 on any failure, so a script can check the start.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
