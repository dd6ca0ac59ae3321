package com.welnemex.android.network

import arrow.core.Option

/**
 * What a task was started for. Task events read it to decide what to store.
 */
sealed class TaskContext {
    /** No extra information. */
    object None : TaskContext()

    /** A task started by a sync. */
    object Sync : TaskContext()

    /** A task that creates, edits or deletes the scheduled transfer with [transferId], if any. */
    data class Transfer(val transferId: Option<String>) : TaskContext()
}
