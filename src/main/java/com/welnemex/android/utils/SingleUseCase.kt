package com.welnemex.android.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A use case that produces one result per call. [run] does the work and may be called directly
 * from other suspending code; [execute] runs it on the io dispatcher and hands the result to
 * [onResult] on the ui dispatcher. [clear] cancels the executions that are still running.
 */
abstract class SingleUseCase<in P, out R>(private val dispatchers: DispatcherProvider) {

    private val job = SupervisorJob()
    protected val scope = CoroutineScope(job + dispatchers.ui)

    abstract suspend fun run(params: P): R

    fun execute(params: P, onResult: (R) -> Unit = {}): Job = scope.launch {
        val result = withContext(dispatchers.io) { run(params) }
        onResult(result)
    }

    fun clear() {
        job.cancelChildren()
    }

    /** Cancels the executions still running, so only the next [execute] can deliver a result. */
    fun cancelExistingWork() {
        job.cancelChildren()
    }
}

/**
 * [SingleUseCase.execute] for the use cases that take no parameters.
 */
fun <R> SingleUseCase<Unit, R>.execute(onResult: (R) -> Unit = {}): Job = execute(Unit, onResult)
