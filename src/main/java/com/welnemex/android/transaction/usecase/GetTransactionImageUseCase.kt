/*
 * Fetches one transaction image for the current user and stores it locally. The user's id comes
 * from the current-user use case and the account id from the locally stored transaction. Both go
 * into the API request along with the transaction and image ids. On a 200 response, the body is
 * streamed into the image DAO with a flag saying whether it is gzip-encoded.
 */
package com.welnemex.android.transaction.usecase

import com.welnemex.android.transaction.model.GetTransactionImageData
import com.welnemex.android.transaction.network.TransactionApi
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.persistence.TransactionImageDao
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetTransactionImageUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val transactionDao: TransactionDao,
    private val api: TransactionApi,
    private val transactionImageDao: TransactionImageDao,
    dispatchers: DispatcherProvider
) : SingleUseCase<GetTransactionImageData, GetTransactionImageResult>(dispatchers) {

    override suspend fun run(params: GetTransactionImageData): GetTransactionImageResult {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        // If the transaction is not stored, there is no account id to build the request, so
        // FAILURE is returned before any network call.
        val accountId = transactionDao.readTransaction(params.transactionId)
            .map { it.accountId }
            .orNull()
            ?: return GetTransactionImageResult.FAILURE

        val response = api.getTransactionImage(
            welnemexId,
            accountId.id,
            params.transactionId.id,
            params.transactionImageId.id
        ).await()

        // Any other status, even another 2xx code, gives FAILURE without writing anything to the
        // image DAO.
        return if (response.code == 200) {
            val gzipped = response.headers.values("Content-Encoding")
                .map { it.toLowerCase() }
                .contains("gzip")

            transactionImageDao.updateBitmap(
                params.transactionImageId.id,
                response.bodyAsInputStream(),
                gzipped
            )
            GetTransactionImageResult.SUCCESS
        } else {
            GetTransactionImageResult.FAILURE
        }
    }
}
