package com.welnemex.android.network

/**
 * The id of a task the server runs on the user's behalf. Its events are polled with this id.
 */
data class TaskId(val id: String)
