package com.welnemex.grip.cardmanagement.alertsandprotections.spendinglimits

/**
 * The spending limits screen: an alert amount and a block amount, by month and by transaction;
 * an amount that is not enabled is cleared.
 */
class CardSpendingLimitsView {
    interface Callbacks {
        fun onMonthlySpendingAlertUpdated(enabled: Boolean, amount: Int?)
        fun onMonthlySpendingLimitUpdated(enabled: Boolean, amount: Int?)
        fun onTransactionSpendingAlertUpdated(enabled: Boolean, amount: Int?)
        fun onTransactionSpendingLimitUpdated(enabled: Boolean, amount: Int?)
        fun onSaveClicked()
        fun onCancelClicked()
    }
}
