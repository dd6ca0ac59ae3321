package com.welnemex.android.account.model

import com.welnemex.android.common.ui.StringProvider

/**
 * An account as a list shows it: its name, masked numbers and display balance.
 */
data class RenderableAccount(
    val id: AccountId,
    val name: String,
    val numbers: String,
    val type: DisplayAccountType?,
    val balance: StringProvider,
    val balanceLabel: StringProvider,
)
