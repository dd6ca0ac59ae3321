package com.welnemex.android.network.taskmanager

/**
 * Told once every task registered with the [TaskManager] has finished after completion was asked.
 */
interface OnTasksCompletedListener {
    fun onTasksCompleted()
}
