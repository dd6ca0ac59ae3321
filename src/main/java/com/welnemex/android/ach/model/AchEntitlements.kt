package com.welnemex.android.ach.model

import kotlinx.serialization.Serializable

/**
 * What the user may see of ACH: each list and each details screen separately.
 */
@Serializable
data class AchEntitlements(
    val viewBatchListEnabled: Boolean,
    val viewHistoryListEnabled: Boolean,
    val viewBatchDetailsEnabled: Boolean,
    val viewHistoryDetailsEnabled: Boolean,
)
