package com.welnemex.android.network

import kotlinx.serialization.Serializable

/**
 * The body of a response that started a task on the server.
 */
@Serializable
data class TaskIdResponse(val taskId: String)
