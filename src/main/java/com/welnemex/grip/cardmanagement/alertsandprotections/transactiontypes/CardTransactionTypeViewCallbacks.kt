package com.welnemex.grip.cardmanagement.alertsandprotections.transactiontypes

import com.welnemex.android.paymentcard.model.CardRuleId

/** The transaction types screen: block or notify per transaction type, and their descriptions. */
interface CardTransactionTypeViewCallbacks {
    fun onTransactionBlockSelected(cardRuleId: CardRuleId, isSelected: Boolean)
    fun onTransactionNotifySelected(cardRuleId: CardRuleId, isSelected: Boolean)
    fun onTransactionTypesInfoItemSelected()
    fun onSaveClicked()
    fun onCancelClicked()
}
