package com.welnemex.android.institution.model

/**
 * Which balance the transaction list shows as the running balance after each transaction.
 */
enum class RunningBalanceType {
    BALANCE,
    AVAILABLE_BALANCE,
}
