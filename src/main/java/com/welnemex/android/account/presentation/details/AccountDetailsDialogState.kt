package com.welnemex.android.account.presentation.details

import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

/**
 * The dialog the details page shows, if any, and whether a link is being fetched.
 */
data class AccountDetailsDialogState(
    val dialog: Pair<AccountDetailsDialogType, ConfirmationDialogViewState>?,
    val isLoading: Boolean,
)

enum class AccountDetailsDialogType {
    META_DATA,
    RETRY_ACCOUNT_NUMBER,
    ERROR,
}
