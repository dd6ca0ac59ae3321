/*
 * Keeps an in-memory version number for each task id, and reads back 0 for any task that was never
 * updated.
 */
package com.welnemex.android.task

import com.welnemex.android.network.TaskId

class TaskRepository {
    private val taskIdToVersion = mutableMapOf<TaskId, Int>()

    /**
     * An unknown task reads as version 0.
     */
    fun getVersion(taskId: TaskId): Int = taskIdToVersion[taskId] ?: 0

    fun updateVersion(taskId: TaskId, version: Int) {
        // Overwrites any earlier value for the task, with no check that the new version is higher.
        taskIdToVersion[taskId] = version
    }
}
