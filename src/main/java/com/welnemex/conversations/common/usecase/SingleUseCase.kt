package com.welnemex.conversations.common.usecase

import com.welnemex.conversations.common.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * A one-shot job: run works on the io context, and execute hands the result to the caller on the
 * ui context. clear cancels whatever is still running.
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
        scope.launch {
            try {
                onResult(withContext(ioContext) { run(params) })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.logError(e)
            }
        }
    }

    fun clear() = job.cancelChildren()
}
