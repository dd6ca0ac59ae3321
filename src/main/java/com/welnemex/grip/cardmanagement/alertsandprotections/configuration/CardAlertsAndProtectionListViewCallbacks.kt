package com.welnemex.grip.cardmanagement.alertsandprotections.configuration

/** The list of a card's alerts & protections: each item opens its screen. */
interface CardAlertsAndProtectionListViewCallbacks {
    fun onAlertSettingsItemSelected()
    fun onLocationsItemSelected()
    fun onMerchantTypesItemSelected()
    fun onTransactionTypesItemSelected()
    fun onSpendingLimitsItemSelected()
    fun onAllTransactionsToggle(isChecked: Boolean)
}
