/*
 * States AccountDeserializer matches by exact name; unmatched strings become null.
 */
package com.welnemex.android.account.model

enum class AccountStatus {
    ACTIVE,
    NEW,
    CLOSED,
    RESTRICTED,
    PAST_DUE,
    AUTHORIZATION_PROHIBITED,
    FROZEN,
    INTEREST_ACCRUAL_PROHIBITED,
}
