/*
 * Fetches the cards that already have a travel notice and returns them sorted with
 * CardWithTravelNoticeComparator.
 */
package com.welnemex.android.travelnotice.usecase

import com.welnemex.android.travelnotice.model.CardWithTravelNotice
import com.welnemex.android.travelnotice.persistence.CardsWithTravelNoticesRepository
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetCardsWithTravelNoticesUseCase(
  private val repository: CardsWithTravelNoticesRepository,
  dispatchers: DispatcherProvider,
) : SingleUseCase<Unit, List<CardWithTravelNotice>>(dispatchers) {
  /**
   * sortedWith returns a new sorted list and leaves the repository's list unchanged; a fresh
   * comparator is created on each run.
   */
  override suspend fun run(params: Unit): List<CardWithTravelNotice> =
    repository.getCardsWithTravelNotices().sortedWith(CardWithTravelNoticeComparator())
}
