/*
 * Streams a single card by id from the local data source. GetCardAlertsAndProtectionsUseCase turns
 * a null element into its CardNotFound result.
 */
package com.welnemex.android.paymentcard.usecase

import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import kotlinx.coroutines.flow.Flow

public class ObserveCardUseCase(
  private val paymentCardLocalDataSource: PaymentCardLocalDataSource,
) {
  public fun observe(cardId: CardId): Flow<Card?> {
    return paymentCardLocalDataSource.observeCard(cardId)
  }
}
