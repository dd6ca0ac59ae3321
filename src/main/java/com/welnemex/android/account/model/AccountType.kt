package com.welnemex.android.account.model

/**
 * Kind of an account as the server reports it. Types the client does not know are UNKNOWN.
 */
enum class AccountType {
    DEPOSIT,
    LINE_OF_CREDIT,
    DEBT,
    INVESTMENT,
    UNKNOWN,
}

/**
 * The group an account is listed under, or null for a type no group covers.
 */
fun AccountType.toDisplayTypeOrNull(): DisplayAccountType? = when (this) {
    AccountType.DEPOSIT -> DisplayAccountType.CASH
    AccountType.LINE_OF_CREDIT -> DisplayAccountType.CREDIT
    AccountType.DEBT -> DisplayAccountType.BORROWED
    AccountType.INVESTMENT -> DisplayAccountType.INVESTMENTS
    AccountType.UNKNOWN -> null
}
