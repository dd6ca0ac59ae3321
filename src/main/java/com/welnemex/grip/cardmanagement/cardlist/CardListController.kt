package com.welnemex.grip.cardmanagement.cardlist

import com.welnemex.android.paymentcard.model.CardId

/**
 * The list of an account's cards; a tapped card goes to [Callbacks.onCardSelected].
 */
class CardListController {
    interface Callbacks {
        fun onCardSelected(cardId: CardId)
    }
}
