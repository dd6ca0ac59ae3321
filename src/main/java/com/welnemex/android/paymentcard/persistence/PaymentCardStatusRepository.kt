/*
 * Shares one observable set of card IDs, updatingCards, which starts empty.
 */
package com.welnemex.android.paymentcard.persistence

import com.welnemex.android.paymentcard.model.CardId
import kotlinx.coroutines.flow.MutableStateFlow

class PaymentCardStatusRepository {
    val updatingCards: MutableStateFlow<Set<CardId>> = MutableStateFlow(hashSetOf())
}
