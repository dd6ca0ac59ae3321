/*
 * Response body pairing a version number with a list of task events.
 */
package com.welnemex.android.task.network

import com.welnemex.android.task.model.TaskEvent

data class TaskEventsResponse(
    val version: Int,
    val events: List<TaskEvent>
)
