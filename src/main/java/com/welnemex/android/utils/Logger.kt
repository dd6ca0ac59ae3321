package com.welnemex.android.utils

/**
 * A sink that [Logs] hands every message and exception to.
 */
interface Logger {
    fun logMessage(tag: String, message: String)
    fun logException(tag: String, throwable: Throwable)
    fun reportException(throwable: Throwable)
}
