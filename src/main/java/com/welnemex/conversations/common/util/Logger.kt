package com.welnemex.conversations.common.util

/**
 * Where the SDK writes its log lines; the host app supplies the implementation.
 */
interface Logger {
    fun log(message: String)
    fun logError(throwable: Throwable)
}
