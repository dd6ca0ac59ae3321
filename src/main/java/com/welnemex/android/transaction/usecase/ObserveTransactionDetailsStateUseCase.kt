/*
 * Streams the details screen's state for one transaction. Each stored value of the transaction is
 * joined with its account, its receipts, the primary institution and the conversation abilities,
 * and similar transactions are read alongside. The upstream work runs on the io scheduler's
 * dispatcher, and the callback runs in the scope on the ui scheduler's dispatcher. Each observe
 * call adds one more collection to the same scope; clear cancels every one of them.
 */
package com.welnemex.android.transaction.usecase

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.transaction.model.SimilarDisplayTransaction
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.model.UserImage
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.utils.SchedulerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asCoroutineDispatcher

/**
 * A transaction with its account, receipts and a few other transactions of the same merchant or
 * memo; None when no transaction (or no account of it) is stored.
 */
class ObserveTransactionDetailsStateUseCase(
    private val transactionDao: TransactionDao,
    private val accountLocalDataSource: AccountLocalDataSource,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val conversationsAbilitiesDao: ConversationsAbilitiesDao,
    private val transactionService: TransactionService,
    private val schedulers: SchedulerProvider,
) {
    data class State(
        val displayTransaction: DisplayTransaction,
        val userImages: List<UserImage>,
        val isTransactionConversationsEnabled: Boolean,
        val similarDisplayTransactions: List<SimilarDisplayTransaction>,
        val hasMoreSimilarTransactions: Boolean,
        val checkImagesEnabled: Boolean,
    )

    /**
     * SupervisorJob stops one failed collection from cancelling the scope, and the ui dispatcher
     * decides where onState is called.
     */
    private val scope = CoroutineScope(SupervisorJob() + schedulers.ui().asCoroutineDispatcher())

    fun observe(transactionId: TransactionId, onState: (Option<State>) -> Unit) {
        /**
         * flatMapLatest cancels the inner stream for the previous transaction when a new value
         * arrives, so a state never mixes an old transaction with newer data. flowOn moves
         * everything above it to io, including the dao read inside combine, while onEach stays on
         * the scope's dispatcher.
         */
        transactionDao.observeTransaction(transactionId).asFlow()
            .flatMapLatest { transaction ->
                when (transaction) {
                    is None -> flowOf(None)
                    is Some -> observeState(transaction.value)
                }
            }
            .flowOn(schedulers.io().asCoroutineDispatcher())
            .onEach(onState)
            .launchIn(scope)
    }

    fun clear() {
        // Cancels only the children and not the SupervisorJob, so the instance can observe again
        // after clear.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * combine emits once each of the four sources has emitted, and again whenever any of them
     * changes.
     */
    private fun observeState(transaction: Transaction): Flow<Option<State>> =
        combine(
            accountLocalDataSource.observeAccount(transaction.accountId),
            transactionService.observeUserImages(transaction.id),
            observePrimaryInstitutionUseCase.observe(),
            conversationsAbilitiesDao.observeConversationsAbilities().asFlow(),
        ) { account, userImages, institution, conversationsAbilities ->
            account ?: return@combine None
            // Read once per combined emission rather than observed, so the similar list refreshes
            // only when one of the four sources emits. The limit is one above the number shown, so
            // 4 rows back means 3 shown with more available, while 3 rows mean all of them are
            // shown.
            val similar = transactionDao.readOtherSimilarTransactions(
                accountIds = listOf(account.id),
                merchantId = transaction.merchantId.orEmpty(),
                filteredMemo = transaction.filteredMemo,
                excludingTransaction = transaction.id,
                limit = SIMILAR_TRANSACTIONS + 1,
            )
            Some(
                State(
                    displayTransaction = DisplayTransaction(account, transaction),
                    userImages = userImages,
                    isTransactionConversationsEnabled = conversationsAbilities.transactionNounsEnabled,
                    similarDisplayTransactions = similar.take(SIMILAR_TRANSACTIONS)
                        .map { SimilarDisplayTransaction(DisplayTransaction(account, it)) },
                    hasMoreSimilarTransactions = similar.size > SIMILAR_TRANSACTIONS,
                    checkImagesEnabled = institution.abilities.checkImagesEnabled,
                ),
            )
        }

    private companion object {
        /**
         * The number of similar transactions shown; the query asks for one more.
         */
        const val SIMILAR_TRANSACTIONS = 3
    }
}
