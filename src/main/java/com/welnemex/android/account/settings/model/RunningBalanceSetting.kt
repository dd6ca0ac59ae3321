package com.welnemex.android.account.settings.model

/**
 * Whether the institution offers a running balance in transaction lists, and whether the user has
 * it turned on.
 */
data class RunningBalanceSetting(
    val isAvailable: Boolean,
    val isEnabled: Boolean,
)
