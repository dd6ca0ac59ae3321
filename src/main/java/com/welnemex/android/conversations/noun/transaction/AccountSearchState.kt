/*
 * Models the account filter of a search: still loading, searching all accounts, or one chosen
 * account.
 */
package com.welnemex.android.conversations.noun.transaction

import com.welnemex.android.account.model.Account

sealed class AccountSearchState {
    object Loading : AccountSearchState()
    object SearchAll : AccountSearchState()
    data class Single(val selectedAccount: Account) : AccountSearchState()
}
