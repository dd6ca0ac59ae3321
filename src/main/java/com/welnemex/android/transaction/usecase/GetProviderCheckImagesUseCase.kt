/*
 * Fetches the provider check images for one transaction of the current user, maps them to domain
 * objects and records the outcome in the transaction images cache. run makes a single API call,
 * turns the status code into an Either, writes the image list or null to the cache, and then
 * returns that same Either.
 */
package com.welnemex.android.transaction.usecase

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.model.ProviderImage
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.model.TransactionImageCheckError
import com.welnemex.android.transaction.network.NetworkTransactionCheckImages
import com.welnemex.android.transaction.network.TransactionApi
import com.welnemex.android.transaction.network.mappers.toDomain
import com.welnemex.android.transaction.persistence.TransactionImagesCache
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetProviderCheckImagesUseCase(
    private val api: TransactionApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val transactionImagesCache: TransactionImagesCache,
    dispatchers: DispatcherProvider,
) : SingleUseCase<GetProviderCheckImagesUseCase.Params, Either<TransactionImageCheckError, List<ProviderImage>>>(
    dispatchers
) {
    /**
     * Both ids go into the API call, and the account id is also passed to the mapping of each
     * image.
     */
    data class Params(val accountId: AccountId, val transactionId: TransactionId)

    override suspend fun run(params: Params): Either<TransactionImageCheckError, List<ProviderImage>> {
        val user = requireCurrentUserUseCase.run()
        val welnemexUserId = user.welnemexId
        val response = api.getTransactionCheckImageIds(
            welnemexUserId, params.accountId.id, params.transactionId.id
        ).await()
        /**
         * Only 404 and 200 are told apart; any other code, for example 500, becomes GenericError.
         */
        val check = when (response.code) {
            404 -> Either.Left(TransactionImageCheckError.TransactionNotFound)
            // A body that fails to parse is caught and turned into GenericError instead of
            // throwing; on success each check image is mapped with the user's id and the account
            // id.
            200 -> Either.catch { response.body(NetworkTransactionCheckImages::class.java) }
                .mapLeft { TransactionImageCheckError.GenericError }
                .map { it.checkImages.toDomain(welnemexUserId, params.accountId.id) }

            else -> Either.Left(TransactionImageCheckError.GenericError)
        }
        /**
         * The cache is updated on errors too: orNull turns any Left into null, so updateImages
         * receives null for this transaction.
         */
        transactionImagesCache.updateImages(
            transactionId = params.transactionId,
            images = check.orNull()
        )
        return check
    }
}
