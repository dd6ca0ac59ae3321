/*
 * Looks up one card's stored or failed travel notice by card id through the repository, handing
 * the dispatchers to SingleUseCase.
 */
package com.welnemex.android.travelnotice.usecase

import arrow.core.Option
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.CardWithTravelNotice
import com.welnemex.android.travelnotice.persistence.CardsWithTravelNoticesRepository
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetCardWithTravelNoticeUseCase(
    private val repository: CardsWithTravelNoticesRepository,
    dispatchers: DispatcherProvider,
) : SingleUseCase<CardId, Option<CardWithTravelNotice>>(dispatchers) {
    /**
     * None when the card has no notice of either kind or isn't a stored account's card.
     */
    override suspend fun run(params: CardId): Option<CardWithTravelNotice> = repository.getCardWithTravelNotice(params)
}
