package com.welnemex.grip.alert

import com.welnemex.android.alert.model.AlertConfigurationType

/**
 * A group of alerts on the alerts configuration screen.
 */
enum class AlertSection {
    BALANCE,
    DEPOSIT,
}

/**
 * The section an alert type is shown in, or null for a type neither section shows.
 */
val AlertConfigurationType.alertSection: AlertSection?
    get() = when (this) {
        AlertConfigurationType.ACCOUNT_BALANCE_HIGH, AlertConfigurationType.ACCOUNT_BALANCE_LOW -> AlertSection.BALANCE
        AlertConfigurationType.DEPOSIT -> AlertSection.DEPOSIT
        else -> null
    }
