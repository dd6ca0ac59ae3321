/*
 * Joins stored transfers, transfer accounts, user accounts and the primary institution into the
 * transfers card state, recomputed whenever any of the four changes.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.dashboard.presentation.transfer.DisplayTransfer
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

/**
 * The active transfers (at most the dashboard list size) with their accounts. A transfer can be
 * made when the institution offers scheduled transfers and the user has an account.
 */
class ObserveTransfersCardViewStateUseCase(
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val transferLocalDataSource: TransferLocalDataSource,
    private val transferAccountLocalDataSource: TransferAccountLocalDataSource,
    private val observeAccountsUseCase: ObserveAccountsUseCase,
) {
    /**
     * combine waits until all four have emitted, including a non-null institution. Inactive
     * transfers are dropped before the first six are taken, in the data source's order. Each
     * side's account is looked up by id and is null when the id is absent or matches no stored
     * transfer account. With schedulable transfers on but no accounts, canMakeTransfer is false.
     */
    fun observe(configuration: UserDashboardCardConfiguration): Flow<DashboardCardViewState.Transfers> =
        combine(
            transferLocalDataSource.observeTransfers(),
            transferAccountLocalDataSource.observeTransferAccounts(),
            observeAccountsUseCase.observe(),
            observePrimaryInstitutionUseCase.observe().filterNotNull(),
        ) { transfers, transferAccounts, accounts, institution ->
            DashboardCardViewState.Transfers(
                config = configuration,
                transfers = transfers.filter { it.active }.take(LIST_SIZE).map { transfer ->
                    DisplayTransfer(
                        transfer,
                        transfer.fromTransferAccountId.orNull()?.let { id -> transferAccounts.firstOrNull { it.id == id } },
                        transfer.toTransferAccountId.orNull()?.let { id -> transferAccounts.firstOrNull { it.id == id } },
                    )
                },
                canMakeTransfer = institution.abilities.schedulableTransfers && accounts.isNotEmpty(),
            )
        }

    private companion object {
        /**
         * Kept separate from the transactions card's limit of the same value.
         */
        const val LIST_SIZE = 6
    }
}
