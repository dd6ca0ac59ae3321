package com.welnemex.android.ach.model

/**
 * The id of an active ACH batch.
 */
data class AchBatchId(val id: String)
