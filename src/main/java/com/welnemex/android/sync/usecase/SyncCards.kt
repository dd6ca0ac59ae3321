/*
 * Syncs payment cards for the current user by fetching cards together with their travel notices
 * from the network. On success it reconciles the stored cards, saves the notices and marks cards
 * as updated in the sync status model. A network failure becomes a failed result carrying its
 * reason.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.paymentcard.model.GetCardsFailure
import com.welnemex.android.paymentcard.network.PaymentCardNetworkService
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class SyncCards internal constructor(
    private val syncStatusModel: SyncStatusModel,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val paymentCardNetworkService: PaymentCardNetworkService,
    private val paymentCardLocalDataSource: PaymentCardLocalDataSource,
    private val travelNoticeLocalDataSource: TravelNoticeLocalDataSource,
) {
    suspend fun run(): SyncResult {
        val currentUser = requireCurrentUserUseCase.run()
        return paymentCardNetworkService
            .getCards(UserId(currentUser.welnemexId))
            .fold({ error ->
                when (error) {
                    is GetCardsFailure.GenericError -> SyncResult.Failed(error.failureReason)
                }
            }, { successResponse ->
                val cards = successResponse.map { it.first }
                // Each response item pairs a card with an optional notice. For example, three
                // cards with only one notice give three cards to reconcile and one notice to save.
                val notices = successResponse.mapNotNull { it.second }

                paymentCardLocalDataSource.reconcileCards(cards)
                travelNoticeLocalDataSource.saveTravelNotices(notices)

                // The status model is told of the update only after both local writes have
                // returned.
                syncStatusModel.cardsUpdated()
                SyncResult.Success
            })
    }
}
