/*
 * Carries the filtered accounts and a flag that tells an empty search apart from having no
 * accounts at all.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account

data class SearchAccountsResult(
    val accounts: List<Account>,
    val hasAnyAccounts: Boolean,
)
