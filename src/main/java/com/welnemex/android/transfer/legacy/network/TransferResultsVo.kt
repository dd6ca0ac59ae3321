package com.welnemex.android.transfer.legacy.network

import com.welnemex.android.transfer.legacy.model.Transfer

/** The user's scheduled transfers and the id of the task that refreshes them. */
data class TransferResultsVo(
    val transfers: List<Transfer>,
    val taskId: String,
)
