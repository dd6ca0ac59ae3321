package com.welnemex.android.sync.usecase

import arrow.core.Either
import com.welnemex.android.network.WelnemexResponse
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.utils.failureReason

/**
 * The outcome of one sync step.
 */
sealed class SyncResult {
    object Success : SyncResult() {
        override fun toString() = "Success"
    }

    data class Failed(val failureReason: String) : SyncResult() {
        override fun toString() = failureReason
    }
}

/** Runs [block] on a decoded body and succeeds; a decoding failure fails the step. */
suspend fun <T> Either<Throwable, T>.processAndSucceed(block: suspend (T) -> Unit): SyncResult =
    process { block(it); SyncResult.Success }

/** Runs [block] on a decoded body for the step's result; a decoding failure fails the step. */
suspend fun <T> Either<Throwable, T>.process(block: suspend (T) -> SyncResult): SyncResult =
    when (this) {
        is Either.Left -> SyncResult.Failed(value.failureReason())
        is Either.Right -> block(value)
    }

/** The failed step of a response the server refused. */
fun WelnemexResponse.toFailedSync(): SyncResult = SyncResult.Failed(failureReason())

/** A task that ended is a successful step. */
fun TaskResult.toSyncResult(): SyncResult = when (this) {
    is TaskResult.Success -> SyncResult.Success
    is TaskResult.Error -> SyncResult.Failed("Task ${taskId.id} failed")
}
