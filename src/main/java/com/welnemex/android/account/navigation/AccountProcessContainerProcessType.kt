package com.welnemex.android.account.navigation

/**
 * The flow the account process container runs.
 */
enum class AccountProcessContainerProcessType {
    ADD_CONNECTION,
    OPEN_ACCOUNT,
}
