/*
 * Exposes the cards of one account as a stream by passing the account id straight to the local
 * data source's observeCards, with no filtering or mapping.
 */
package com.welnemex.android.paymentcard.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import kotlinx.coroutines.flow.Flow

public class ObserveAccountCardsUseCase(
  private val paymentCardLocalDataSource: PaymentCardLocalDataSource,
) {
  public fun observe(accountId: AccountId): Flow<List<Card>> {
    return paymentCardLocalDataSource.observeCards(accountId)
  }
}
