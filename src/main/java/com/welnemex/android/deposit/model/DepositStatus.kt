/*
 * Deposit states, stored by ordinal, so their order must not change.
 */
package com.welnemex.android.deposit.model

enum class DepositStatus {
    PROCESSING,
    ACCEPTED,
    REJECTED,
}
