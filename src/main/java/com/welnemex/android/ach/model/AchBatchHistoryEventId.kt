package com.welnemex.android.ach.model

/**
 * The id of one processed run of a batch in the ACH history.
 */
data class AchBatchHistoryEventId(val id: String)
