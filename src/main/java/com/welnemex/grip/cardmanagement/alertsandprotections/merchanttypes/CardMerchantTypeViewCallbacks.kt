package com.welnemex.grip.cardmanagement.alertsandprotections.merchanttypes

import com.welnemex.android.paymentcard.model.CardRuleId

/** The merchant types screen: block or notify per merchant type, and their descriptions. */
interface CardMerchantTypeViewCallbacks {
    fun onMerchantBlockSelected(cardRuleId: CardRuleId, isSelected: Boolean)
    fun onMerchantNotifySelected(cardRuleId: CardRuleId, isSelected: Boolean)
    fun onMerchantTypesInfoItemSelected()
    fun onSaveClicked()
    fun onCancelClicked()
}
