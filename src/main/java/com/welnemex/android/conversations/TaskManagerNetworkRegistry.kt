package com.welnemex.android.conversations

import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.conversations.common.network.NetworkTaskRegistry
import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * Each conversations call is registered with the session's task manager while it runs, so signing
 * out waits for it; once the session is shutting down, new calls are refused.
 */
class TaskManagerNetworkRegistry(private val taskManager: TaskManager) : NetworkTaskRegistry {
    override fun <T> registerNetworkTask(task: Single<T>): SingleSource<T> = Single.defer {
        val reference = TaskManager.RegisterableReference()
        if (taskManager.register(reference)) {
            task.doFinally { taskManager.unregister(reference) }
        } else {
            Single.error(IllegalStateException("The user session is shutting down"))
        }
    }
}
