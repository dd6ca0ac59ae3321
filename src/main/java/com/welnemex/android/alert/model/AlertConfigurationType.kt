/*
 * Configurable alert kinds, each paired with an id and label in AvailableAlert.
 */
package com.welnemex.android.alert.model

enum class AlertConfigurationType {
    ACCOUNT_BALANCE_HIGH,
    ACCOUNT_BALANCE_LOW,
    DEPOSIT,
    TRANSACTION_CREDIT,
    TRANSACTION_DEBIT,
    NOT_RECOGNIZED_BY_CLIENT,
}
