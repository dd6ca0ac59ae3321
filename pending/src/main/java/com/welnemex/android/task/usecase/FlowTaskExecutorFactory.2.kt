package com.welnemex.android.task.usecase

import arrow.core.Either
import com.welnemex.android.network.model.TaskResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformWhile

/**
 * Suspends until at least one collector subscribes, so later emissions have a receiver.
 */
private suspend fun <T> MutableSharedFlow<T>.waitForSubscriber() =
    subscriptionCount.first { it > 0 }

/**
 * Emits events starting with the first and ending with a terminal event, a [TaskResult] on the
 * left side.
 */
private fun Flow<Either<TaskResult, Any?>>.whileNotTerminalEvent() =
    transformWhile {
        emit(it)
        // The terminal Left is emitted before collection stops.
        it.fold(ifLeft = { false }, ifRight = { true })
    }
