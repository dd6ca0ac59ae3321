/*
 * Pairs the newest stored transactions with their accounts for the transactions card, emitting
 * again whenever either the transactions or the accounts change.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.utils.ObservingUseCase
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.asFlowable

/**
 * The newest transactions of the active accounts, at most the dashboard list size, each with its
 * account. A transaction whose account is not stored is left out.
 */
class ObserveTransactionCardViewStateUseCase(
    private val accountLocalDataSource: AccountLocalDataSource,
    private val transactionDao: TransactionDao,
    schedulers: SchedulerProvider,
) : ObservingUseCase<UserDashboardCardConfiguration, DashboardCardViewState.Transactions>(schedulers) {

    /**
     * combineLatest emits once both sources have emitted, then on every change. Each transaction's
     * account is found by id. The limit applies in the query before this filter, so if one of six
     * transactions has no stored account, the card shows five.
     */
    override fun buildFlowable(input: UserDashboardCardConfiguration): Flowable<DashboardCardViewState.Transactions> =
        Flowable.combineLatest(
            transactionDao.observeAllActiveAccountsTransactionsByDateWithLimit(LIST_SIZE),
            accountLocalDataSource.observeAccounts().asFlowable(),
        ) { transactions, accounts ->
            DashboardCardViewState.Transactions(
                input,
                transactions.mapNotNull { transaction ->
                    accounts.firstOrNull { it.id == transaction.accountId }?.let { DisplayTransaction(it, transaction) }
                },
            )
        }

    private companion object {
        /**
         * Passed to the query as its row limit.
         */
        const val LIST_SIZE = 6
    }
}
