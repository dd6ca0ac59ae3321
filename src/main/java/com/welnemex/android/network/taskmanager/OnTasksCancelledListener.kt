package com.welnemex.android.network.taskmanager

/**
 * Told once the [TaskManager] has cancelled all of its tasks.
 */
interface OnTasksCancelledListener {
    fun onTasksCancelled()
}
