@file:JvmName("NetworkAccountAlertKt")

package com.welnemex.android.alert

import com.welnemex.android.alert.model.AccountAlert
import com.welnemex.android.alert.model.AlertChannelType
import com.welnemex.android.alert.model.AlertConfigurationType
import com.welnemex.android.alert.model.AlertId
import kotlin.math.roundToInt

/**
 * The value is rounded to the nearest whole number, so "12.5" gives 13; several unknown channel
 * strings collapse into one NOT_RECOGNIZED_BY_CLIENT entry after toSet.
 */
fun NetworkAccountAlert.toDomain(): AccountAlert {
    return AccountAlert(
        alertId = AlertId(alertId),
        alertType = alertType.toAlertConfigurationType(),
        // Unparseable values fall back to 0
        value = value.toDoubleOrNull()?.roundToInt() ?: 0,
        selectedChannels = selectedChannels.map(String::toAlertChannelType).toSet(),
    )
}

/**
 * Matching is exact and case-sensitive, so "deposit" maps to NOT_RECOGNIZED_BY_CLIENT.
 */
fun String.toAlertConfigurationType() =
    when (this) {
        "ACCOUNT_BALANCE_HIGH" -> AlertConfigurationType.ACCOUNT_BALANCE_HIGH
        "ACCOUNT_BALANCE_LOW" -> AlertConfigurationType.ACCOUNT_BALANCE_LOW
        "DEPOSIT" -> AlertConfigurationType.DEPOSIT
        "TRANSACTION_CREDIT" -> AlertConfigurationType.TRANSACTION_CREDIT
        "TRANSACTION_DEBIT" -> AlertConfigurationType.TRANSACTION_DEBIT
        else -> AlertConfigurationType.NOT_RECOGNIZED_BY_CLIENT
    }

fun String.toAlertChannelType() =
    when (this) {
        "SMS" -> AlertChannelType.SMS
        "PUSH" -> AlertChannelType.PUSH
        "EMAIL" -> AlertChannelType.EMAIL
        else -> AlertChannelType.NOT_RECOGNIZED_BY_CLIENT
    }

/**
 * This when is exhaustive over the enum, so adding an AlertChannelType constant requires a new
 * branch here.
 */
fun AlertChannelType.toNetwork() =
    when (this) {
        AlertChannelType.NOT_RECOGNIZED_BY_CLIENT -> ""
        AlertChannelType.SMS -> "SMS"
        AlertChannelType.PUSH -> "PUSH"
        AlertChannelType.EMAIL -> "EMAIL"
    }
