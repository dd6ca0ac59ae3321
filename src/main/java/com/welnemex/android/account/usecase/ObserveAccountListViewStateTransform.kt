/*
 * Turns the raw account list into the account list model state. The list is filtered to enabled
 * display accounts, and the primary institution and sync statuses pass through unchanged.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.isEnabledDisplayAccount
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.sync.model.SyncStatus

fun observeAccountListViewStateTransform(
    it: List<Account>,
    primaryInstitution: PrimaryInstitution,
    syncStatusByAccountId: Map<AccountId, SyncStatus>,
): AccountListModelState {
    val accounts = it.filter { it.isEnabledDisplayAccount }
    // Uses the unfiltered list, so onboarding counts as complete even when every account is
    // disabled.
    val onboardingComplete = it.isNotEmpty()

    return AccountListModelState(accounts, primaryInstitution, onboardingComplete, syncStatusByAccountId, false)
}
