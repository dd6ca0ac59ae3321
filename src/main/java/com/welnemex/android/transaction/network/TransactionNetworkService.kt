package com.welnemex.android.transaction.network

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.network.TaskId
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.user.model.UserId

interface TransactionNetworkService {
    /** The account's transactions, newest first, [limit] of them from [offset]. */
    suspend fun getPagedTransactionsForAccount(
        userId: UserId,
        accountId: AccountId,
        limit: Int,
        offset: Int,
    ): Either<TransactionNetworkError, List<Transaction>>

    /** Stores the whole editable state of the transaction; a new image is sent along with it. */
    suspend fun editTransaction(
        userId: UserId,
        accountId: AccountId,
        transactionId: TransactionId,
        notes: String,
        tags: List<String>,
        existingImageIds: List<String>,
        newImage: ImageUpload?,
    ): Either<TransactionNetworkError, EditTransactionResult>
}

object TransactionNetworkError

/** [imageIds] maps each uploaded image's name to the id the server gave it. */
data class EditTransactionResult(
    val imageIds: Map<String, String>,
    val taskId: TaskId,
)

/** A plain class, so equality compares identity, not the bytes. */
class ImageUpload(val name: String, val byteArray: ByteArray)
