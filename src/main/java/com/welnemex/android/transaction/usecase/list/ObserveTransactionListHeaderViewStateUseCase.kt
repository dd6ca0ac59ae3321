/*
 * Builds the transaction list header for one account from the account, the primary institution and
 * the sync status map, and recomputes it whenever any of them emits. The balance text and its
 * label come from AccountFormatting, using the institution's balance settings.
 */
package com.welnemex.android.transaction.usecase.list

import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.LastUpdatedChronometerViewState
import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.transaction.presentation.list.TransactionListHeaderViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The account's name, balance and sub lines over its transactions; null when the account is not
 * stored. The low-balance icon shows while the alert is on and the balance is under its threshold.
 */
class ObserveTransactionListHeaderViewStateUseCase(
    private val observeAccountUseCase: ObserveAccountUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val syncStatusModel: SyncStatusModel,
) {
    fun observe(accountId: AccountId): Flow<TransactionListHeaderViewState?> =
        combine(
            observeAccountUseCase.observe(accountId),
            observePrimaryInstitutionUseCase.observe(),
            syncStatusModel.flowAccountSyncStatuses(),
        ) { account, primaryInstitution, syncStatuses ->
            account ?: return@combine null
            // Being primary chooses the balance formatting and the sub text, and it is required
            // for the label info icon.
            val isPrimary = account.institution.id == primaryInstitution.id
            // An account that is missing from the sync map counts as updated.
            val syncStatus = syncStatuses[accountId] ?: SyncStatus.UPDATED
            val displayBalance = AccountFormatting.getDisplayBalance(isPrimary, account, primaryInstitution.balanceSettings)
            // The low-balance icon needs a balance strictly under the threshold, so a balance
            // equal to it shows nothing. The info icon needs a primary account and more than one
            // visible balance setting: two visible settings show it, and one does not.
            TransactionListHeaderViewState(
                name = account.name,
                balance = displayBalance.formattedBalance,
                label = LastUpdatedChronometerViewState(displayBalance.labelProvider),
                subTextViewState = AccountFormatting.getAccountSubText(isPrimary, account, syncStatus, reverseSign = false),
                syncStatus = syncStatus,
                showingLowBalanceAlertIcon = account.lowFundsAlertEnabled && account.balance < account.lowFundsAlertThreshold,
                showingLabelInfoIcon = isPrimary && primaryInstitution.balanceSettings.count { it.visible } > 1,
                isPrimaryInstitution = isPrimary,
            )
        }
}
