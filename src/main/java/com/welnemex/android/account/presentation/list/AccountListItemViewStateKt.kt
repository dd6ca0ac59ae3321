/*
 * Converts a domain Account into the row state used by the account list. It first decides whether
 * the account belongs to the primary institution. That flag then drives both the balance
 * formatting and the subtext. Sync status comes from the supplied map, and the accessibility
 * prefix and the display type are both derived from the account type.
 */
@file:JvmName("AccountListItemViewStateKt")

package com.welnemex.android.account.presentation.list

import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.account.R
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.AccountType
import com.welnemex.android.account.model.toDisplayTypeOrNull
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.sync.model.SyncStatus

fun Account.toListItemState(
    primaryInstitution: PrimaryInstitution,
    accountSyncStatus: Map<AccountId, SyncStatus>,
): AccountListItemViewState {
    // Institutions are compared by id only, so any account whose institution id matches the
    // primary one is formatted as primary.
    val isPrimary = institution.id == primaryInstitution.id

    val displayBalance = AccountFormatting.getDisplayBalance(
        isPrimary,
        this,
        primaryInstitution.balanceSettings,
    )

    // An account missing from the map counts as UPDATED. With an empty map, for example, no row
    // fades or shows progress.
    val syncStatus = accountSyncStatus[id] ?: SyncStatus.UPDATED

    val accountSubText = AccountFormatting.getAccountSubText(
        isPrimary = isPrimary,
        account = this,
        syncStatus = syncStatus,
        reverseSign = false,
    )

    // LINE_OF_CREDIT maps to credit, DEPOSIT maps to cash, and every other type maps to other.
    // This is separate from the icon mapping, which goes through toDisplayTypeOrNull.
    val accountNameAccessibilityPrefixRes = when (type) {
        AccountType.LINE_OF_CREDIT -> R.string.credit_account
        AccountType.DEPOSIT -> R.string.cash_account
        else -> R.string.other_account
    }

    return AccountListItemViewState(
        id = id,
        nameAccessibilityPrefix = accountNameAccessibilityPrefixRes,
        nameAccessibilitySuffix = institution.name.asStringProvider(),
        subtextViewState = accountSubText,
        balance = displayBalance.formattedBalance.asStringProvider(),
        balanceLabel = displayBalance.labelProvider,
        accountName = name.asStringProvider(),
        syncStatus = syncStatus,
        displayAccountType = type.toDisplayTypeOrNull(),
        accountNumbers = numbers,
    )
}
