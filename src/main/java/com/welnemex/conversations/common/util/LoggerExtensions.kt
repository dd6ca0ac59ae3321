/*
 * Builds a coroutine exception handler that sends each throwable it receives, except
 * cancellations, to the receiving Logger's logError. Java callers reach these functions through
 * LoggerKt.
 */
@file:JvmName("LoggerKt")

package com.welnemex.conversations.common.util

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

fun Logger.reportingCoroutineExceptionHandler(): CoroutineExceptionHandler {
    return object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Cancellations are not reported
            if (exception is CancellationException) return

            // A bare this would mean the handler object, so the Logger receiver must be named
            // explicitly.
            this@reportingCoroutineExceptionHandler.logError(exception)
        }
    }
}
