package com.welnemex.conversations.common.usecase

import com.welnemex.conversations.common.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * A one-shot job: run works on the io context, and execute hands the result to the caller on the
 * ui context. The work starts at once and, once started, finishes; clear cancels the results still
 * to be handed on (a draft saved as its screen is left is still saved when the screen's view model
 * is cleared right after).
 */
abstract class SingleUseCase<in P, R>(
    private val ioContext: CoroutineContext,
    uiContext: CoroutineContext,
    private val logger: Logger,
    parentJob: Job,
) {
    private val job = SupervisorJob(parentJob)
    private val scope = CoroutineScope(uiContext + job)

    abstract suspend fun run(params: P): R

    fun execute(params: P, onResult: (R) -> Unit = {}) {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                onResult(withContext(ioContext + NonCancellable) { run(params) })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.logError(e)
            }
        }
    }

    fun clear() = job.cancelChildren()
}
