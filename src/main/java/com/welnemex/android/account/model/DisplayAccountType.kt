package com.welnemex.android.account.model

/**
 * The groups accounts are shown and filtered by.
 */
enum class DisplayAccountType {
    CASH,
    CREDIT,
    BORROWED,
    INVESTMENTS,
}
