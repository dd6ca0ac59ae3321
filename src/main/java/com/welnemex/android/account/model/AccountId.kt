package com.welnemex.android.account.model

/**
 * Server id of an account.
 */
data class AccountId(val id: String)
