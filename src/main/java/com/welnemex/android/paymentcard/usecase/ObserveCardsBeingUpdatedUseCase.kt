/*
 * Returns the status repository's updatingCards flow of card id sets as it is, with no mapping or
 * filtering of its own.
 */
package com.welnemex.android.paymentcard.usecase

import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.persistence.PaymentCardStatusRepository
import kotlinx.coroutines.flow.Flow

public class ObserveCardsBeingUpdatedUseCase(
  private val paymentCardStatusRepository: PaymentCardStatusRepository,
) {
  public fun observe(): Flow<Set<CardId>> = paymentCardStatusRepository.updatingCards
}
