package com.welnemex.android.network.taskmanager

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import java.util.concurrent.CancellationException

object TaskManagerUtil {
    /**
     * Registers a request with the [TaskManager] from subscription until it ends, so that a session
     * shutdown waits for it. Fails with [CancellationException] once the session is shutting down.
     */
    class TaskManagerTransformer<T>(private val taskManager: TaskManager) : SingleTransformer<T, T> {
        override fun apply(upstream: Single<T>): SingleSource<T> = Single.defer {
            val reference = TaskManager.RegisterableReference()
            if (taskManager.register(reference)) {
                upstream.doFinally { taskManager.unregister(reference) }
            } else {
                Single.error(CancellationException("The session is shutting down"))
            }
        }
    }
}
