/*
 * Account states, stored by ordinal and parsed from uppercased server text.
 */
package com.welnemex.android.depositaccount.model

enum class DepositAccountStatus {
    PENDING,
    APPROVED,
    REJECTED,
}
