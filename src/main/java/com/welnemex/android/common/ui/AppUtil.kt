package com.welnemex.android.common.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import arrow.core.Either
import com.welnemex.android.utils.Logs
import java.io.File

/** Shows short messages to the user. */
open class ToastUtil {
    fun showToast(context: Context, @StringRes messageId: Int, duration: Int) {
        Toast.makeText(context, messageId, duration).show()
    }
}

/** Whether the app runs under a test, where device services (saved credentials, push) stay off. */
object TestRun {
    @Volatile
    private var applicationTestRun = false

    @JvmStatic
    fun isApplicationTestRun(): Boolean = applicationTestRun

    @JvmStatic
    fun setApplicationTestRun(isApplicationTestRun: Boolean) {
        applicationTestRun = isApplicationTestRun
    }
}

/** Implemented by the activity that draws the background image behind the top-level screens. */
interface BackgroundImageCallbacks {
    fun showBackgroundImageAsSecondaryPage()

    fun hideBackgroundImage()
}

/**
 * Implemented by a screen that handles the toolbar's up arrow or the back button itself: each
 * returns true when the screen handled it.
 */
interface NavigationOverride {
    fun navigateUp(): Boolean = false

    fun navigateBack(): Boolean = false
}

/** The system-window insets (status and navigation bars) that [view] is given. */
class WindowInsetRepository(view: View) {
    private val mutableInsets = MutableLiveData<Rect>()
    val insets: LiveData<Rect> = mutableInsets

    init {
        view.setOnApplyWindowInsetsListener { v, windowInsets ->
            @Suppress("DEPRECATION")
            mutableInsets.value = Rect(
                windowInsets.systemWindowInsetLeft,
                windowInsets.systemWindowInsetTop,
                windowInsets.systemWindowInsetRight,
                windowInsets.systemWindowInsetBottom,
            )
            v.onApplyWindowInsets(windowInsets)
        }
        view.requestApplyInsets()
    }
}

/** Implemented by the activity that holds the [WindowInsetRepository] of its window. */
interface WindowInsetRepositoryProvider {
    val windowInsetRepository: WindowInsetRepository
}

/** Screens and events that the analytics service is told of. */
sealed class TrackEvent {
    data class Screen(val screenName: String) : TrackEvent()
}

interface AnalyticsTracker {
    /** Tracks the screen of [screenClass] when it is one that is reported. */
    fun trackOptionalScreenEvent(activity: Activity?, screenClass: Class<out Any>)

    fun trackEvent(activity: Activity?, event: TrackEvent): Unit?
}

/**
 * Opens the user's mail app with a message to [emailAddresses]; the diagnostic [report] is its
 * text when there is one.
 */
fun Context.launchSendFeedback(emailAddresses: List<String>, report: Either<Any?, String>) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, emailAddresses.toTypedArray())
        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_feedback_subject))
    if (report is Either.Right) intent.putExtra(Intent.EXTRA_TEXT, report.value)
    try {
        startActivity(Intent.createChooser(intent, getString(R.string.send_feedback)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        Logs.logException("feedback", e)
    }
}

@JvmName("launchSendFeedbackFrom")
fun launchSendFeedback(context: Context, emailAddresses: List<String>, report: Either<Any?, String>) =
    context.launchSendFeedback(emailAddresses, report)

/** Draws web content dark when [enabled] (Android 10 and later). */
@SuppressLint("NewApi")
fun WebView.enableDarkTheme(enabled: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        @Suppress("DEPRECATION")
        settings.forceDark = if (enabled) WebSettings.FORCE_DARK_ON else WebSettings.FORCE_DARK_OFF
    }
}

/** The file a photo taken or picked for the profile is first written to. */
fun Context.tempPhotoFile(): File = File(cacheDir, "temp_photo.jpg")

/** The file the cropped profile photo is written to. */
fun Context.tempCroppedFile(): File = File(cacheDir, "temp_cropped_photo.jpg")

@JvmName("tempPhotoFileOf")
fun tempPhotoFile(context: Context): File = context.tempPhotoFile()

@JvmName("tempCroppedFileOf")
fun tempCroppedFile(context: Context): File = context.tempCroppedFile()
