package com.welnemex.grip.logging

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's log file (in the files directory). Each line is time-stamped; the file is cut back to
 * its newer half once it passes [MAX_SIZE]. [readLog] puts the app/device/user data in front.
 */
class LogFileUtil(
    context: Context,
    private val logDataProvider: LogDataProvider,
) {
    val logFile: File = File(context.filesDir, LOG_FILE_NAME)

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    @Synchronized
    fun write(line: String) {
        logFile.parentFile?.mkdirs()
        logFile.appendText("${dateFormat.format(Date())} $line\n")
        if (logFile.length() > MAX_SIZE) {
            val text = logFile.readText()
            logFile.writeText(text.substring(text.length / 2))
        }
    }

    @Synchronized
    fun readLog(): String {
        val lines = if (logFile.exists()) logFile.readText() else ""
        return "${logDataProvider.logData}\n\n$lines"
    }

    companion object {
        const val LOG_FILE_NAME = "grip.log"
        private const val MAX_SIZE = 512 * 1024L
    }
}
