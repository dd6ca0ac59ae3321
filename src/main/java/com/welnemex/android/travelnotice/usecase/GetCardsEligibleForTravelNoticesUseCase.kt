/*
 * Fetches the cards without a travel notice and keeps only those whose card allows travel notice
 * management.
 */
package com.welnemex.android.travelnotice.usecase

import com.welnemex.android.travelnotice.model.CardWithoutTravelNotice
import com.welnemex.android.travelnotice.persistence.CardsWithTravelNoticesRepository
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetCardsEligibleForTravelNoticesUseCase(
  private val repository: CardsWithTravelNoticesRepository,
  dispatchers: DispatcherProvider,
) : SingleUseCase<Unit, List<CardWithoutTravelNotice>>(dispatchers) {
  override suspend fun run(params: Unit): List<CardWithoutTravelNotice> {
    val cards = repository.getCardsWithoutTravelNotices()
    // If the repository returns no cards, or none qualify, the result is an empty list.
    return cards.filter { it.card.canManageTravelNotices }
  }
}
