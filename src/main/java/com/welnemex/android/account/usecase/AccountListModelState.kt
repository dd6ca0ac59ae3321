/*
 * Carries account list state: the active accounts, the primary institution, sync status per
 * account id, whether any accounts exist, and whether to open the new add-institution flow.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.sync.model.SyncStatus

data class AccountListModelState(
    val activeAccounts: List<Account>,
    val primaryInstitution: PrimaryInstitution,
    val hasAccounts: Boolean,
    val accountSyncStatus: Map<AccountId, SyncStatus>,
    val navigateToNewAddInstitutionFlow: Boolean
)
