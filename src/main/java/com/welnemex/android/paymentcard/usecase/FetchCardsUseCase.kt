/*
 * Downloads the current user's cards and their travel notices, then saves both locally. The result
 * is only a success or error marker, so the data itself reaches the rest of the app through the
 * local data sources.
 */
package com.welnemex.android.paymentcard.usecase

import arrow.core.Either
import com.welnemex.android.paymentcard.network.PaymentCardNetworkService
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class FetchCardsUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val paymentCardNetworkService: PaymentCardNetworkService,
    private val paymentCardLocalDataSource: PaymentCardLocalDataSource,
    private val travelNoticeLocalDataSource: TravelNoticeLocalDataSource
) {
    suspend fun run(): Either<FetchCardsError, FetchCardsSuccess> {
        val user = requireCurrentUserUseCase.run()

        // On failure, the network error becomes FetchCardsError and nothing is saved.
        return paymentCardNetworkService
            .getCards(UserId(user.welnemexId))
            .mapLeft { FetchCardsError }
            .map { cardInfo ->
                val cards = cardInfo.map { it.first }
                // For example, three cards where only one has a notice give three cards but a
                // single saved notice.
                val travelNotices = cardInfo.mapNotNull { it.second }
                // Cards are reconciled before travel notices are saved, and both calls finish
                // before success is returned.
                paymentCardLocalDataSource.reconcileCardsAndValidateDisplayValues(cards)
                travelNoticeLocalDataSource.saveTravelNotices(travelNotices)
                FetchCardsSuccess
            }
    }
}
