package com.welnemex.android.network.taskmanager

import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps track of the background work of one user session. Work registers while it runs; the
 * session shuts down by [completeTasks] (wait for the registered work, then tell
 * [OnTasksCompletedListener]) or [cancelTasks] (stop it all now, then tell
 * [OnTasksCancelledListener]). Once either has been asked, no new work registers.
 */
class TaskManager(
    private val onTasksCancelledListener: OnTasksCancelledListener,
    private val onTasksCompletedListener: OnTasksCompletedListener,
    private val dispatcherProvider: DispatcherProvider,
) {
    /** A token that one piece of work holds while registered. */
    class RegisterableReference

    private enum class State { RUNNING, COMPLETING, COMPLETED, CANCELLED }

    private val lock = Any()
    private val registered = mutableSetOf<RegisterableReference>()
    private var state = State.RUNNING

    /** Outlives any screen; cancelled by [cancelTasks]. */
    val scope: CoroutineScope = CoroutineScope(dispatcherProvider.io + SupervisorJob())

    /** False, and nothing registered, once the session is shutting down. */
    fun register(reference: RegisterableReference): Boolean = synchronized(lock) {
        if (state != State.RUNNING) return false
        registered.add(reference)
        true
    }

    fun unregister(reference: RegisterableReference) {
        val completed = synchronized(lock) {
            registered.remove(reference)
            completeIfIdle()
        }
        if (completed) onTasksCompletedListener.onTasksCompleted()
    }

    /** Runs [task] in [scope] while registered; returns null, running nothing, when refused. */
    fun launchRegisteredBackgroundTask(task: suspend () -> Unit): Job? {
        val reference = RegisterableReference()
        if (!register(reference)) return null
        return scope.launch {
            try {
                task()
            } finally {
                unregister(reference)
            }
        }
    }

    /** Runs [function] with [param] in the background, then hands its result to [onResult] on the main thread. */
    fun <P, R> launchRegisteredFunction(function: suspend (P) -> R, param: P, onResult: (R) -> Any?): Job? =
        launchRegisteredBackgroundTask {
            val result = function(param)
            withContext(dispatcherProvider.ui) { onResult(result) }
        }

    /** Lets the registered work finish, then tells [OnTasksCompletedListener]. */
    fun completeTasks() {
        val completed = synchronized(lock) {
            if (state != State.RUNNING) return
            state = State.COMPLETING
            completeIfIdle()
        }
        if (completed) onTasksCompletedListener.onTasksCompleted()
    }

    /**
     * Takes back a [completeTasks] whose work has not all finished yet. True when the session keeps
     * running, as one never asked to complete does.
     */
    fun cancelCompletion(): Boolean = synchronized(lock) {
        if (state != State.COMPLETING) return state == State.RUNNING
        state = State.RUNNING
        true
    }

    /** Stops all work now and tells [OnTasksCancelledListener]. */
    fun cancelTasks() {
        synchronized(lock) {
            if (state == State.CANCELLED) return
            state = State.CANCELLED
            registered.clear()
        }
        scope.coroutineContext.cancelChildren()
        onTasksCancelledListener.onTasksCancelled()
    }

    private fun completeIfIdle(): Boolean {
        if (state != State.COMPLETING || registered.isNotEmpty()) return false
        state = State.COMPLETED
        return true
    }
}
