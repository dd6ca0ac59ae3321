package com.welnemex.grip.cardmanagement

import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardStatus
import com.welnemex.android.paymentcard.model.CardType

/**
 * What the configuration view of the selected card reports: its on/off toggle, the alerts &
 * protections item, a status chosen in a status dialog and the retry message for the card rules.
 */
interface CardConfigurationViewCallbacks {
    fun onCardToggled(cardId: CardId, cardType: CardType, isChecked: Boolean)
    fun onCardAlertsAndProtectionItemSelected()
    fun onCardStatusRequested(cardType: CardType, status: CardStatus)
    fun onStatusChangeCancelled()
    fun onRetryMessageSelected()
}
