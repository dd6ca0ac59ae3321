/*
 * Three Logger implementations, each sending the same three calls to a different place: the app's
 * log file, logcat, or the crash reporter. Only the file logger writes full stack traces as text,
 * using Log.getStackTraceString. The crash-reporting logger splits an exception into a breadcrumb
 * line plus a recorded exception.
 */
package com.welnemex.grip

import android.util.Log
import com.welnemex.android.utils.Logger
import com.welnemex.grip.logging.CrashReporter
import com.welnemex.grip.logging.LogFileUtil

/**
 * Writes every message and exception to the app's log file.
 */
class LogFileLogger(private val logFileUtil: LogFileUtil) : Logger {

    override fun logMessage(tag: String, message: String) {
        logFileUtil.write("$tag: $message")
    }

    override fun logException(tag: String, throwable: Throwable) {
        logFileUtil.write("$tag: ${Log.getStackTraceString(throwable)}")
    }

    override fun reportException(throwable: Throwable) {
        // reportException has no tag, so its lines carry the fixed prefix "report".
        logFileUtil.write("report: ${Log.getStackTraceString(throwable)}")
    }
}

/**
 * Debug builds: everything goes to logcat.
 */
object LogcatLogger : Logger {

    override fun logMessage(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun logException(tag: String, throwable: Throwable) {
        Log.e(tag, throwable.message, throwable)
    }

    override fun reportException(throwable: Throwable) {
        // Reported exceptions reach logcat under the fixed tag "report".
        Log.e("report", throwable.message, throwable)
    }
}

/**
 * Release builds: messages become breadcrumbs of the next crash report, exceptions are reported.
 */
class CrashReportingLogger(private val crashReporter: CrashReporter) : Logger {

    override fun logMessage(tag: String, message: String) {
        crashReporter.log("$tag: $message")
    }

    override fun logException(tag: String, throwable: Throwable) {
        // The breadcrumb is written before the exception is recorded. A null message shows as
        // "null" in the template.
        crashReporter.log("$tag: ${throwable.message}")
        crashReporter.recordException(throwable)
    }

    override fun reportException(throwable: Throwable) {
        crashReporter.recordException(throwable)
    }
}
