package com.welnemex.android.account.model

/**
 * Where the server stands in fetching an aggregated account from its institution.
 */
enum class AccountAggregationStatus {
    AGGREGATING,
    AGGREGATED,
    FAILED,
}
