/*
 * Wires the transaction use cases under test to a signed-in stub server. A Ktor network service
 * talks to that server, a fixed user source always answers with the stub's id, and both DAO
 * interfaces are reflection proxies that dispatch on the called method's name. The transaction
 * proxy keeps rows in `stored` and pushes a `Unit` through `changes` after each write, so every
 * observer re-reads the map on the next emission. List reads go through `newestFirst`, which
 * filters by account and sorts, and paging and search filters then trim its result. Tests call
 * `stop` when done.
 */
package com.welnemex.android.transaction

import arrow.core.Option
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.persistence.TransactionImageDao
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.transaction.presentation.search.NoSearchResultsInfo
import io.reactivex.processors.BehaviorProcessor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.reactive.asFlow
import io.reactivex.Flowable
import java.lang.reflect.Proxy

/**
 * The stand-in server with the seeded user signed in, the transaction service against it, and the
 * transaction rows the use cases read and write, kept in memory in place of the transaction table.
 */
class TransactionStubServer(val stub: SignedInStubServer = SignedInStubServer()) {
    /**
     * Built on the stub's Ktor client and error handler, so every request the use cases make
     * reaches the stub server and its failures go through the same handler.
     */
    val service = KtorTransactionNetworkService(stub.ktor(), stub.errorHandler)
    /**
     * Every read yields a user with the stub's id and updates are dropped, so the use case always
     * resolves to the signed-in user.
     */
    val requireCurrentUser = RequireCurrentUserUseCase(object : UserLocalDataSource {
        override suspend fun getUser() = UserVo(stub.welnemexId)
        override fun observeUser() = MutableStateFlow<UserVo?>(UserVo(stub.welnemexId))
        override suspend fun updateUser(user: UserVo) = Unit
    })

    /**
     * Keyed by id, so writing a transaction whose id is already present replaces the old row
     * instead of adding a second one.
     */
    val stored = mutableMapOf<TransactionId, Transaction>()
    /**
     * Image ids per transaction, in the order they were added; a transaction with no entry reads
     * as an empty list.
     */
    val userImages = mutableMapOf<TransactionId, List<String>>()

    /** Emits whenever a transaction is written. */
    private val changes = BehaviorProcessor.createDefault(Unit)

    /** The table calls the use cases make; any other call fails the test. */
    val transactionDao: TransactionDao = proxy { name, args ->
        when (name) {
            "setTransactionsForAccount" -> {
                // Removing the account's rows before inserting makes the call a replacement: a row
                // missing from the new list is gone afterwards, for example tx-4 stored earlier
                // but absent from a list of tx-1 to tx-3.
                stored.values.removeAll { it.accountId == args[0] }
                @Suppress("UNCHECKED_CAST")
                (args[1] as List<Transaction>).forEach { stored[it.id] = it }
                // One emission per batch, however many rows it held, so observers re-read once.
                changes.onNext(Unit)
            }
            "updateTransactionsWhereNoSyncNeeded" -> {
                // Unlike the account replacement above, this only upserts, so rows that are not in
                // the list stay.
                @Suppress("UNCHECKED_CAST")
                (args[0] as List<Transaction>).forEach { stored[it.id] = it }
                changes.onNext(Unit)
            }
            "updateTransactionWhereNoSyncNeeded" -> (args[0] as Transaction).let { stored[it.id] = it }.also { changes.onNext(Unit) }
            "observeTransaction" -> changes.map { Option.fromNullable(stored[args[0] as TransactionId]) }
            "observeTransactionContentChanges" -> changes.asFlow()
            "readOtherSimilarTransactions" -> newestFirst(args[0] as List<AccountId>)
                .filter { it.id != args[3] && (it.merchantId == args[1] || it.filteredMemo == args[2]) }.take(args[4] as Int)
            "searchForLimitedTransactions" -> @Suppress("UNCHECKED_CAST") newestFirst(stored.values.map { it.accountId }.distinct())
                .filter { (args[2] as Set<AccountId>).isEmpty() || it.accountId in (args[2] as Set<AccountId>) }
                .filter { (args[3] as Set<String>).isEmpty() || it.tags.any { tag -> tag in (args[3] as Set<String>) } }
                .filter { it.filteredMemo.contains(args[0] as String, ignoreCase = true) }
                .drop(maxOf(0, args[4] as Int)).take(args[5] as Int)
            "observeNoSearchResultsInfo" -> @Suppress("UNCHECKED_CAST")
                // The count covers every stored row in the given accounts and ignores any query or
                // filter, and it is emitted once rather than on later writes.
                flowOf(NoSearchResultsInfo.Count(stored.values.count { it.accountId in (args[0] as List<AccountId>) }))
            "readTotalTransactionCountByAccount" -> stored.values.count { it.accountId == args[0] }
            "readTransaction" -> Option.fromNullable(stored[args[0] as TransactionId])
            "readLimitedTransactionsByAccount" -> newestFirst(listOf(args[0] as AccountId)).drop(args[1] as Int).take(args[2] as Int)
            "observeTransactionsFromAccounts" ->
                @Suppress("UNCHECKED_CAST")
                Flowable.just(newestFirst(args[0] as List<AccountId>).take(args[1] as Int))
            else -> error("Unexpected call $name")
        }
    }

    /**
     * Creating an image appends its id to that transaction's list, while deleting removes the id
     * from every transaction's list because only the image id is passed.
     */
    val transactionImageDao: TransactionImageDao = proxy { name, args ->
        when (name) {
            "getUserTransactionImages" -> TransactionImageDao.UserTransactionImages(userImages[args[0] as TransactionId].orEmpty())
            "createUserTransactionImage" -> userImages.put(args[0] as TransactionId, userImages[args[0] as TransactionId].orEmpty() + (args[1] as String))
            "deleteUserTransactionImage" -> userImages.replaceAll { _, ids -> ids - (args[0] as String) }
            else -> error("Unexpected call $name")
        }
    }

    /** Pending first, then by date, newest first. */
    private fun newestFirst(accountIds: List<AccountId>) = stored.values.filter { it.accountId in accountIds }
        .sortedWith(compareBy({ it.pendingStatus != Transaction.PendingStatus.PENDING }, { -it.date }))

    /**
     * Stops the underlying stub server, so the service cannot reach it after this call.
     */
    fun stop() = stub.stop()

    /**
     * Each call reaches `call` with the method name and its arguments as a list, empty when there
     * are none. A void method gets null back whatever the handler computed, and any name the
     * handler does not match ends in `error`, failing the test.
     */
    private inline fun <reified T> proxy(crossinline call: (String, List<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            call(method.name, args?.toList().orEmpty()).let { if (method.returnType == Void.TYPE) null else it }
        } as T

    companion object {
        /**
         * The account the sync tests pass in, for which the stub returns the rows tx-1 to tx-3.
         */
        val CHECKING = AccountId("acc-checking")
    }
}
