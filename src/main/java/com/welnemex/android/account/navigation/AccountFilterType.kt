package com.welnemex.android.account.navigation

/**
 * The account types the account list can be opened filtered by.
 */
enum class AccountFilterType {
    ALL,
    CASH,
    CREDIT,
    BORROWED,
    INVESTMENTS,
}
