package com.welnemex.android.network

import com.welnemex.android.utils.Logs
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes OkHttp's request log to the app log; [verbose] logging includes bodies.
 */
class HttpLogger(private val verbose: Boolean) : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logs.logMessage("http", if (verbose) message else message.take(MAX_LINE))
    }

    private companion object {
        const val MAX_LINE = 500
    }
}
