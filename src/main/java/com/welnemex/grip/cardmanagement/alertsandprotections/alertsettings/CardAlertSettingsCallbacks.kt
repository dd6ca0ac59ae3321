package com.welnemex.grip.cardmanagement.alertsandprotections.alertsettings

import com.welnemex.android.paymentcard.model.DeliveryOption

/** The alert settings screen: how the user hears of notified and of blocked transactions. */
interface CardAlertSettingsCallbacks {
    fun onNotifySettingSelected(deliveryOption: DeliveryOption)
    fun onBlockedSettingSelected(deliveryOption: DeliveryOption)
    fun onSaveClicked()
    fun onCancelClicked()
}
