package com.welnemex.grip.cardmanagement.alertsandprotections.locations

/** The locations screen: blocking of or alerts on international transactions. */
interface CardLocationsViewCallbacks {
    fun onInternationalBlockSelected(isChecked: Boolean)
    fun onInternationalNotifySelected(isChecked: Boolean)
    fun onSaveClicked()
    fun onCancelClicked()
}
