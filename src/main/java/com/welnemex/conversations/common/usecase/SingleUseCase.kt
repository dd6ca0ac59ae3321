package com.welnemex.conversations.common.usecase

import com.welnemex.conversations.common.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * A one-shot job: run works on the io context, and execute hands the result to the caller on the
 * ui context. The work starts at once and ends with the parent job; clear cancels only the results
 * still to be handed on, so a draft saved as its screen is left is saved although the screen's view
 * model is cleared right after.
 */
abstract class SingleUseCase<in P, R>(
    ioContext: CoroutineContext,
    uiContext: CoroutineContext,
    private val logger: Logger,
    parentJob: Job,
) {
    private val job = SupervisorJob(parentJob)
    private val scope = CoroutineScope(uiContext + job)
    private val work = CoroutineScope(ioContext + SupervisorJob(parentJob))

    abstract suspend fun run(params: P): R

    fun execute(params: P, onResult: (R) -> Unit = {}) {
        val result = work.async { run(params) }
        scope.launch {
            try {
                onResult(result.await())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.logError(e)
            }
        }
    }

    fun clear() = job.cancelChildren()
}
