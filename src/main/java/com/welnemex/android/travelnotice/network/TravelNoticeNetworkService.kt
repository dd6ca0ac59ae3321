/*
 * Declares suspending calls that save or remove a card's travel notice for a user, each giving
 * Unit on success or its own failure type on the left.
 */
package com.welnemex.android.travelnotice.network

import arrow.core.Either

import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.CreateOrUpdateTravelNoticeFailure
import com.welnemex.android.travelnotice.model.DeleteTravelNoticeFailure
import com.welnemex.android.travelnotice.model.TravelNotice
import com.welnemex.android.user.model.UserId

interface TravelNoticeNetworkService {
    suspend fun createOrUpdateTravelNotice(
        userId: UserId,
        cardId: CardId,
        travelNotice: TravelNotice
    ): Either<CreateOrUpdateTravelNoticeFailure, Unit>

    /**
     * Deletion takes no notice id; only the user and card pick what is removed.
     */
    suspend fun deleteTravelNotice(
        userId: UserId,
        cardId: CardId
    ): Either<DeleteTravelNoticeFailure, Unit>
}
