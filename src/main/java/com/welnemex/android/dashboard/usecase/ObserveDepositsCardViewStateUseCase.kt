/*
 * Builds the dashboard deposits card state from locally stored deposits, recomputing it each time
 * the local deposit stream emits. On each emission, the code looks up accounts for the deposits'
 * account ids and pairs each deposit with its account. It then counts processing and accepted
 * deposits and turns at most six pairs into display items.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.deposit.DisplayDeposit
import com.welnemex.android.deposit.model.Deposit
import com.welnemex.android.deposit.model.DepositStatus
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import com.welnemex.android.depositaccount.CreateDisplayDepositAccountUseCase
import com.welnemex.android.depositaccount.model.DepositAccount
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsByIdsUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveDepositsCardViewStateUseCase(
    private val depositLocalDataSource: DepositLocalDataSource,
    private val getDepositAccountsByIdsUseCase: GetDepositAccountsByIdsUseCase,
    private val createDisplayDepositAccountUseCase: CreateDisplayDepositAccountUseCase,
) {
    /**
     * The card configuration is not inspected here and is passed unchanged into every emitted
     * state.
     */
    fun observe(
        input: UserDashboardCardConfiguration,
    ): Flow<DashboardCardViewState.RemoteDeposits> = depositLocalDataSource.observeDeposits()
        .map { deposits ->
            // Deposits whose account can't be found are left out
            val depositAccounts = getDepositAccountsByIdsUseCase.run(
                deposits.map { it.depositAccountId },
            )
            // If several accounts share a welnemexId, the first one returned wins. The account list
            // is scanned once per deposit.
            val depositToDepositAccountPairs = deposits
                .mapNotNull { deposit ->
                    depositAccounts.firstOrNull { it.welnemexId == deposit.depositAccountId }
                        ?.let { depositAccount ->
                            (deposit to depositAccount)
                        }
                }
            mapToViewState(input, depositToDepositAccountPairs)
        }

    private suspend fun mapToViewState(
        cardConfiguration: UserDashboardCardConfiguration,
        depositToDepositAccountPairs: List<Pair<Deposit, DepositAccount>>,
    ): DashboardCardViewState.RemoteDeposits {
        // Both counts cover every paired deposit, not just the six shown: eight pairs with three
        // processing give processingCount 3 beside six display items. Deposits dropped for lacking
        // an account are never counted.
        val processingCount = depositToDepositAccountPairs.count { it.first.status == DepositStatus.PROCESSING }
        val acceptedCount = depositToDepositAccountPairs.count { it.first.status == DepositStatus.ACCEPTED }
        // take(6) keeps the lookup's deposit order and keeps everything when there are fewer than
        // six; no deposits gives an empty list and zero counts.
        return DashboardCardViewState.RemoteDeposits(
            cardConfiguration,
            depositToDepositAccountPairs.take(6).map { pair ->
                pair.toDisplayDeposit()
            },
            processingCount,
            acceptedCount,
        )
    }

    /**
     * The account conversion runs once per displayed deposit, so at most six times per emission.
     */
    private suspend fun Pair<Deposit, DepositAccount>.toDisplayDeposit(): DisplayDeposit {
        val deposit = first
        val account = createDisplayDepositAccountUseCase.run(second)
        return DisplayDeposit(deposit, account)
    }
}
