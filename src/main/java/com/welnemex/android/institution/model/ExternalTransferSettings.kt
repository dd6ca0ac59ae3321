package com.welnemex.android.institution.model

/**
 * The institution's external transfer state that tasks update (see task ExternalTransfer* events).
 */
data class ExternalTransferSettings(
    val dailyLimitReached: Boolean,
)
